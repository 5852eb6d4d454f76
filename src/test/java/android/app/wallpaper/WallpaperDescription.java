// Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
// methods, so at sdk 35 WallpaperManager cannot load without it. Only its name is needed.
package android.app.wallpaper;

public final class WallpaperDescription {
}
