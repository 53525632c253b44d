package com.prisario.photoeditor.entity;

import com.prisario.photoeditor.model.download.DownloadUrls;

/**
 * A downloadable group of editor materials of the editor resource config: its name, and its
 * preview image and archive, relative to the download server. The archive is saved at the same
 * path under the save folder, so the groups of a kind ("sticker/...") unpack into its folder.
 */
public class MaterialGroup {

    private final String name;
    private final String preview;
    private final String zip;

    public MaterialGroup(String name, String preview, String zip) {
        this.name = name;
        this.preview = preview;
        this.zip = zip;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrl() {
        return DownloadUrls.BASE_URL + preview;
    }

    public String getDownloadUrl() {
        return DownloadUrls.BASE_URL + zip;
    }

    public String getSavePath() {
        return DownloadUrls.SAVE_DIR + zip;
    }

    /**
     * The folder the archive is unpacked into, where the editor finds the materials.
     */
    public String getUnzipPath() {
        return DownloadUrls.SAVE_DIR + zip.substring(0, zip.length() - ".zip".length());
    }
}
