package android.app.wallpaper;

/**
 * Host piece: the API 36 class that Robolectric's WallpaperManager shadow names in its methods; the
 * host's Android (API 35) lacks it, and without it the shadow, so the host's WallpaperManager, cannot load.
 */
public final class WallpaperDescription {
}
