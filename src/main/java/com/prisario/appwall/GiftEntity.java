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
    private int index;
    private String listVersion;
    private String appType;
    private String showTarget;
    private int clickState;
    private boolean updated;
    private int rateCount;
    private int listCount;
    private int dialogCount;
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

    public void setIconImagePath(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPoster() {
        return poster;
    }

    public void setPosterPath(String poster) {
        this.poster = poster;
    }

    /**
     * The store page of the app.
     */
    public String getLink() {
        return link;
    }

    public void setMarketUrl(String link) {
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
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The version of the gift list it came with.
     */
    public String getListVersion() {
        return listVersion;
    }

    public void setVersion(String listVersion) {
        this.listVersion = listVersion;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getShowTarget() {
        return showTarget;
    }

    public void setShowTarget(String showTarget) {
        this.showTarget = showTarget;
    }

    /**
     * 1 once the user opened the gift.
     */
    public int getClickState() {
        return clickState;
    }

    public void setClickState(int clickState) {
        this.clickState = clickState;
    }

    /**
     * The installed app was updated through the gift.
     */
    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * How often the gift was shown in the rate dialog, in the app wall list and as a dialog; it is
     * shown nowhere else.
     */
    public int getRateCount() {
        return rateCount;
    }

    public void setRateShowCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public int getListCount() {
        return listCount;
    }

    public void setListShowCount(int listCount) {
        this.listCount = listCount;
    }

    public int getDialogCount() {
        return dialogCount;
    }

    public void setDisplayCount(int dialogCount) {
        this.dialogCount = dialogCount;
    }

    public int getSidebarCount() {
        return 0;
    }

    public int getInterstitialCount() {
        return 0;
    }

    public int getBannerCount() {
        return 0;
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
