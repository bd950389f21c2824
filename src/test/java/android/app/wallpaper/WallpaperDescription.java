package android.app.wallpaper;

/**
 * Host-side fix: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which SDK 35 lacks,
 * so setWallpaper fails without it.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {}
}
