// Stand-in for the content-ad service, which is not rebuilt here: it has no ad to show, so it
// hides the ad area.
package net.ixberex.justin_beiber_wallpaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class ContentAds {

    public static void load(Activity activity, LinearLayout adLayout)
    {
        if (adLayout != null)
            adLayout.setVisibility(View.GONE);
    }
}
