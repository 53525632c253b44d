package com.prisario.camera.watermarks;

/**
 * One downloadable watermark template of the catalogue.
 */
public class WatermarkSettings {
    private String id;
    private String thumbUrl;
    private String zipUrl;
    private boolean hasFormat;
    private int page;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnail() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * Name of the downloaded zip, the last segment of its URL, e.g. "mark12.zip".
     */
    public String getFileName() {
        return zipUrl == null ? null : zipUrl.substring(zipUrl.lastIndexOf('/') + 1);
    }

    /**
     * The template shows a formatted location, which the user may edit.
     */
    public boolean isEnabled() {
        return hasFormat;
    }

    public void setHasFormat(boolean hasFormat) {
        this.hasFormat = hasFormat;
    }

    /**
     * The catalogue page it was last selected on.
     */
    public int getPage() {
        return page;
    }

    public void setPageIndex(int page) {
        this.page = page;
    }
}
