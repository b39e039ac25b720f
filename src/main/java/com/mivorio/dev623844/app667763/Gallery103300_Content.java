/*
 * Shows one photo at full size. The base class applies the layout and title, then the screen's
 * position picks a file name from a resource array and the matching asset is decoded into the
 * photo view. The overrides keep ads off.
 */
package com.mivorio.dev623844.app667763;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Detail screen: the photo at the position the index screen was tapped at.
 */
public class Gallery103300_Content extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, since setupActivity is what calls setLayout and sets the
        // content view.
        setupActivity();

        String[] fileNames = getResources().getStringArray(R.array.Gallery103300_photo_files);
        // A position past the end of the array throws here; position 1 yields the array's second
        // name.
        String fileName = "Gallery103300/gallery_0/" + fileNames[ContentIndexHelper.getIndex(this)];
        try {
            InputStream inputStream = getAssets().open(fileName);
            try {
                ImageView photo = (ImageView) findViewById(R.id.photo);
                photo.setImageDrawable(Drawable.createFromStream(inputStream, fileName));
            } finally {
                // Closed in finally so the stream is released even if the view lookup or the
                // decode throws.
                inputStream.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final String getScreenName() {
        return "Photo Content";
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery103300_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        return false;
    }

    @Override
    protected final boolean isBannerAdEnabled() {
        return false;
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_content_main);
    }
}
