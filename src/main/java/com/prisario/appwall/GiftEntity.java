package com.prisario.appwall;

/**
 * One app promoted by the app wall. Its icon and poster addresses are also its primary and
 * secondary keys, by which a loaded image finds its gift.
 */
public class GiftEntity {

    private String title;
    private String details;
    private String iconUrl;
    private String poster;
    private String link;
    private String packageName;
    private int version;
    private boolean installed;
    private boolean excluded;
    private boolean primaryKeyMatched;
    private boolean secondaryKeyMatched;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    /**
     * The store page of the app.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The gift's place in the list, later gifts having higher versions.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    /**
     * True for the app itself, which is never promoted.
     */
    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    public String getPrimaryKey() {
        return iconUrl;
    }

    public String getSecondaryKey() {
        return poster;
    }

    /**
     * Marks that the icon has been loaded.
     */
    public void setPrimaryKeyMatched(boolean primaryKeyMatched) {
        this.primaryKeyMatched = primaryKeyMatched;
    }

    /**
     * Marks that the poster has been loaded.
     */
    public void setSecondaryKeyMatched(boolean secondaryKeyMatched) {
        this.secondaryKeyMatched = secondaryKeyMatched;
    }

    @Override
    public String toString() {
        return "GiftEntity{" + packageName + ", installed=" + installed + ", icon=" + primaryKeyMatched + ", poster=" + secondaryKeyMatched + "}";
    }
}
