/*
 * Asks the package manager whether any app accepts images through ACTION_ATTACH_DATA and whether
 * anything handles ACTION_SET_WALLPAPER, and can open that wallpaper screen from an activity.
 */
package com.mivorio.dev623844.app667763;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class DeviceSupport {

    /**
     * Relies on MivorioApplication.onCreate having run, since the stored context is null before
     * then.
     */
    private static PackageManager packageManager() {
        return MivorioApplication.getAppContext().getPackageManager();
    }

    /**
     * True when some app takes images through ACTION_ATTACH_DATA.
     */
    public static boolean prefersSetAsIntent() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return !packageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True when the system's own wallpaper picker is there.
     */
    public static boolean hasWallpaperFallback() {
        return packageManager().resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), 0) != null;
    }

    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
