package net.ixberex.justin_beiber_wallpaper;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

    // False: before Gingerbread the photo goes straight to WallpaperManager
    public static boolean prefersChooser()
    {
        return false;
    }

    // False: when no app takes the "Set as" chooser, the photo goes to WallpaperManager
    public static boolean hasFallback()
    {
        return false;
    }

    // Opens the system's wallpaper picker
    public static void runFallback(Activity activity)
    {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
