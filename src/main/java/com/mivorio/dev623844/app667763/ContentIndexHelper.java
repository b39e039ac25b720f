package com.mivorio.dev623844.app667763;

import android.app.Activity;

public final class ContentIndexHelper {

    /**
     * The photo position a screen was started for: its intent's "index_position" extra, 0 if none.
     */
    public static int getIndex(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", 0);
    }
}
