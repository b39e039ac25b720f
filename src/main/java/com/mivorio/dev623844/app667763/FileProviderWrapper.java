package com.mivorio.dev623844.app667763;

import android.support.v4.content.FileProvider;

/**
 * An empty wrapper around the Support FileProvider class.
 */

public class FileProviderWrapper extends FileProvider {
    public FileProviderWrapper() {

    }
}
