/*
 * Returns false below Android 6.0 without asking; from 6.0 it checks isWallpaperSupported and from
 * 7.0 also isSetWallpaperAllowed, and either one failing reports the device as disabled.
 */
package com.mivorio.dev623844.app667763;

import android.app.WallpaperManager;
import android.os.Build;

public final class WallpaperSupport {

    /**
     * True when this device can't set a wallpaper.
     */
    public static boolean isDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        boolean disabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            disabled = !manager.isWallpaperSupported();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            disabled = disabled || !manager.isSetWallpaperAllowed();
        }
        return disabled;
    }
}
