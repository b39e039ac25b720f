// Stand-in for the ad service, which is not rebuilt here: it serves no ad and hides the ad's layout.
package com.mivorio.dev623844.app667763;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void loadContentAd(Activity activity, LinearLayout layout) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
