package com.mivorio.dev623844.app667763;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: each names its layout, title and ads, and setupActivity applies them.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Banner ads are on only when an ad network is named; "none" turns them off.
     */
    public static class BannerAdSettings {

        public boolean isEnabled(Context context, String network) {
            return network != null && !"none".equals(network);
        }
    }

    protected abstract String getScreenName();

    public abstract String[] getClassNames();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAd();

    protected abstract boolean isBannerAdEnabled();

    protected abstract void setLayout();

    public void showContentAd() {
    }

    protected void setupActivity() {
        setLayout();
        setTitle(getActivityTitle());
        if (shouldShowAd()) {
            showContentAd();
        }
    }
}
