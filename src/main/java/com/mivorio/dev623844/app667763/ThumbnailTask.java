/*
 * Started by ThumbnailCache.getDrawable on a cache miss; doInBackground runs on a worker thread
 * and onPostExecute on the main thread. The caller must tag the view with the same asset path, or
 * the result is cached but never shown.
 */
package com.mivorio.dev623844.app667763;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset in the background, scaled down to about the thumbnail's size, caches it and
 * shows it in the view, unless the view has moved on to another photo meanwhile.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;
    private final int size;

    public ThumbnailTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        resources = imageView.getResources();
        // Width in pixels; it is 0 without layout params, and MATCH_PARENT or WRAP_CONTENT are
        // negative, so any of these turns downsampling off.
        size = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Opens a fresh stream per call because the bounds pass consumes the first one.
        InputStream stream = resources.getAssets().open(assetPath, AssetManager.ACCESS_STREAMING);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = 1;
            // Doubles while the shorter side, divided by the next factor, still reaches size: a
            // 1200x800 photo at size 150 gets 2, then 4, and stops since 800/8 is 100; decoding at
            // 4 gives 300x200.
            while (size > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached before the view check, so a later bind of the same path finds it even if this
            // view has moved on.
            ThumbnailCache.getInstance(imageView.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
