package com.prisario.gallery.util;

/**
 * The gallery's current settings and state, shared by its screens. GallerySettings loads the
 * stored values when it is first used.
 */
public class GalleryState {
    public static final int dayMode = 0;
    public static final int monthMode = 1;

    /** Timeline grouping, dayMode or monthMode. */
    public static int viewMode = dayMode;
    /** Timeline column count. */
    public static int columns = 4;
    /** Timeline order: false newest first, true oldest first (the slideshow follows it). */
    public static boolean slideReverse;
    /** The preview lists the items oldest first. */
    public static boolean isAscendingOrder;
    /** Seconds each slideshow picture shows. */
    public static int slideIntervalSeconds = 3;
    /** Days trashed items are kept; 0 deletes at once. */
    public static int trashDays = 30;
    /** Media types the editor's albums count: 0 all, 1 images, 3 videos. */
    public static int displayOption = 1;
    /** Group data type new GroupEntity objects take. */
    public static int dataType;
    /** The media an album screen shows unless told otherwise: all (0); 1 images, 3 videos. */
    public static final int DEFAULT_DATA_TYPE = 0;
    /** The media a video album opens with: its videos. */
    public static int openAlbumOption = 3;
    /** Album cells mark folders on the SD card. */
    public static boolean showSdCardMark = true;
    /** The trash preview opens on its last item when it is given none. */
    public static boolean openLastWhenEmpty;
    /** Page the gallery opens on. */
    public static int startupSetting;
    public static boolean storagePermissionLimited;
    public static int storageSdkLevel;
    /** A full media sync has completed. */
    public static boolean loaded;
    public static boolean hasStoragePermission;
}
