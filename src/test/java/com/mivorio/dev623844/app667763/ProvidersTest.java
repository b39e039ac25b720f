/*
 * Queries and opens FileAssetProvider by content uri, comparing sizes with the asset's own
 * descriptor. It also checks that a file written under the public Pictures folder gets a content
 * uri from the FileProvider and reads back unchanged. Both tests go only through the application's
 * resolver, so the providers must be declared in the manifest Robolectric loads.
 */
package com.mivorio.dev623844.app667763;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The two providers, reached as another app reaches them: through the content resolver. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    private static Uri assetUri(String name) {
        // The path after the authority is the asset path itself, so names resolve inside
        // gallery_0.
        return Uri.parse("content://com.mivorio.dev623844.app667763.provider.FileAssetProvider/Gallery103300/gallery_0/" + name);
    }

    @Test
    public void fileAssetProviderDescribesAPhotoAndRefusesAMissingOne() throws Exception {
        // openFd only works for assets stored uncompressed, so this also requires the photos to be
        // stored that way.
        long size = context.getAssets().openFd("Gallery103300/gallery_0/photo1.jpg").getLength();
        try (Cursor cursor = resolver.query(assetUri("photo1.jpg"), null, null, null, null)) {
            assertArrayEquals(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}, cursor.getColumnNames());
            assertTrue(cursor.moveToFirst());
            assertEquals("photo1.jpg", cursor.getString(0));
            assertEquals(size, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
        }
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(assetUri("photo1.jpg"), "image/*", null)) {
            assertEquals(size, typed.getLength());
        }

        Uri missing = assetUri("missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // A missing asset still yields a cursor, just without a SIZE column.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail("a missing asset opened");
        } catch (FileNotFoundException expected) {
            // The message text is asserted exactly, uri included.
            assertEquals("Unable to open file: " + missing, expected.getMessage());
        }
    }

    @Test
    public void fileProviderWrapperOpensAFileUnderPictures() throws Exception {
        // Points the public directories at external storage so that Pictures lies inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File file = new File(pictures, "copy.jpg");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(file.toPath(), bytes);

        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths, so reaching the scheme check means Pictures is covered.
        Uri uri = FileProvider.getUriForFile(context, "com.mivorio.dev623844.app667763.fileprovider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
