package com.prisario.gallery.util;

import app.prefs.MmkvPreferenceProvider;
import settings.LegacySharedPreferences;

/**
 * Stored gallery settings. The values the screens read often are mirrored in GalleryState. The
 * store is the MMKV store "gallery_settings", which the rows of the settings screen write too.
 */
public class GallerySettings extends LegacySharedPreferences {
    private static volatile GallerySettings instance;

    private GallerySettings() {
        super(new MmkvPreferenceProvider("gallery_settings", true));
        GalleryState.viewMode = getInt("view_mode", GalleryState.dayMode);
        GalleryState.columns = getColumnsForViewMode();
        GalleryState.slideReverse = getBoolean("slide_reverse", false);
        GalleryState.startupSetting = getStartupSetting();
        GalleryState.storagePermissionLimited = getBoolean("storage_permission_limited", false);
        GalleryState.storageSdkLevel = getInt("storage_sdk_level", 0);
    }

    public static GallerySettings getInstance() {
        if (instance == null) {
            synchronized (GallerySettings.class) {
                if (instance == null) {
                    instance = new GallerySettings();
                }
            }
        }
        return instance;
    }

    public int getMainPageIndex() {
        return getInt("main_page_index", 0);
    }

    public void setMainPageIndex(int index) {
        putInt("main_page_index", index);
    }

    public int getStartupSetting() {
        return getInt("startup_setting", 0);
    }

    public boolean isAlbumViewAsList() {
        return getBoolean("album_view_as_list", false);
    }

    public void setStoragePermissionLimited(boolean limited) {
        putBoolean("storage_permission_limited", limited);
    }

    public void setStorageSdkLevel(int level) {
        putInt("storage_sdk_level", level);
    }

    public boolean isAutoPlayEnabled() {
        return getBoolean("auto_play", true);
    }

    public boolean isKeepScreenOn() {
        return getBoolean("keep_screen_on", false);
    }

    public boolean isShowTimeEnabled() {
        return getBoolean("show_time", true);
    }

    public boolean isShowAddressEnabled() {
        return getBoolean("show_address", true);
    }

    public boolean isExitAfterPlay() {
        return getBoolean("exit_after_play", false);
    }

    public void setSlideReverse(boolean reverse) {
        putBoolean("slide_reverse", reverse);
    }

    public void setViewMode(int viewMode) {
        putInt("view_mode", viewMode);
    }

    /**
     * The column count stored for the current view mode: 4 by default, 5 in month mode.
     */
    public int getColumnsForViewMode() {
        return getInt("columns_" + GalleryState.viewMode, GalleryState.viewMode == GalleryState.monthMode ? 5 : 4);
    }

    public void setColumns(int columns) {
        GalleryState.columns = columns;
        putInt("columns_" + GalleryState.viewMode, columns);
    }

    public void setDateViewType(int type) {
        putInt("date_view_type", type);
    }

    /**
     * An album screen shows its items as a date timeline rather than a sorted grid.
     */
    public boolean isTimelineView() {
        return getBoolean("album_timeline", false);
    }

    public void setTimelineView(boolean timeline) {
        putBoolean("album_timeline", timeline);
    }

    /**
     * The album grid's order: 1 name, 2 size, 3 date taken (default), 5 path, 6 random, 7 last
     * modified.
     */
    public int getSortType() {
        return getInt("sort_type", 3);
    }

    public void setSortType(int sortType) {
        putInt("sort_type", sortType);
    }

    /**
     * Whether the album grid's order runs the other way (default: largest, newest or last first).
     */
    public boolean isSortReversed() {
        return getBoolean("sort_reverse", false);
    }

    public void reverseSortOrder() {
        putBoolean("sort_reverse", !isSortReversed());
    }

    public boolean isNightMode() {
        return getBoolean("night_mode", false);
    }

    public void setNightMode(boolean nightMode) {
        putBoolean("night_mode", nightMode);
    }
}
