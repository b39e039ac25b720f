// Host stand-in: Robolectric 4.18.1's WallpaperManager shadow refers to this Android 16 class, which
// android-all 15 lacks; an empty class lets WallpaperManager load.
package android.app.wallpaper;

public class WallpaperDescription {
}
