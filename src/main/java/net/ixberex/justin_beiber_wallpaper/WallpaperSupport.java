package net.ixberex.justin_beiber_wallpaper;

public final class WallpaperSupport {

    // Wallpaper features are on in this app
    public static boolean isDisabled()
    {
        return false;
    }
}
