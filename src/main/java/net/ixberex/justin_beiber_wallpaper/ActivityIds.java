package net.ixberex.justin_beiber_wallpaper;

import android.app.Activity;

import java.util.Arrays;

public final class ActivityIds {

    // The activity's position in activity_000_classes, or -1 when it is not there
    public static int getActivityId(Activity activity)
    {
        String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
        return Arrays.asList(classNames).indexOf(activity.getClass().getName());
    }
}
