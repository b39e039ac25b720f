/*
 * Serves files bundled in the app's assets to other apps through content URIs, using the URI path,
 * minus its leading slash, directly as the asset path. onCreate stores the AssetManager that the
 * open and query methods share, so those calls depend on it having run. openAssetFile and
 * openTypedAssetFile return the asset's file descriptor or raise FileNotFoundException with a
 * localized message. query returns a single row describing the asset, and getType reports JPEG for
 * every URI. insert, delete, update and openFile change nothing and return empty results.
 */
package com.mivorio.dev623844.app667763;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A content provider that wraps access to the underlying asset manager
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate; every open and query call reads assets through it.
     */
    private AssetManager assets;

    /**
     * Formats a string resource with the URI for the FileNotFoundException message, using the
     * context from MivorioApplication rather than the provider's own.
     */
    private static String buildOpenError(Uri uri) {
        Context context = MivorioApplication.getAppContext();
        return context.getString(R.string.unable_to_open_file, uri);
    }

    public FileAssetProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Writes are not supported; zero rows are reported as affected.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, the same MIME type that query returns.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        assets  = context.getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        final String path = uri.getPath().substring(1);     // Remove leading '/'
        if (path == null) {
            throw new FileNotFoundException(buildOpenError(uri));
        } else {
            try {
                return assets.openFd(path);
            } catch (IOException ex) {
                // Any IO failure, including a missing asset, is turned into FileNotFoundException,
                // the only checked exception this override may throw.
                throw new FileNotFoundException(buildOpenError(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // No plain file descriptor is offered; readers get the asset through openAssetFile or
        // openTypedAssetFile.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // The MIME filter and options are ignored; the lookup is the same as in openAssetFile.
        final String path = uri.getPath().substring(1);     // Remove leading '/'
        if (path == null) {
            throw new FileNotFoundException(buildOpenError(uri));
        } else {
            try {
                return assets.openFd(path);
            } catch (IOException ex) {
                throw new FileNotFoundException(buildOpenError(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The asset is opened only to read its length and is closed in the finally block; any IO
        // failure leaves length at zero.
        final String path = uri.getPath().substring(1);
        long length = 0;
        if (path != null) {
            AssetFileDescriptor fd = null;
            try {
                fd = assets.openFd(path);
                if (fd != null) {
                    length = fd.getLength();
                }
            } catch (IOException ex) {
            } finally {
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        String[] columns = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        String[] shortColumns = { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        // A zero length, from a missing, unreadable or empty asset, drops the SIZE column, so
        // clients see no size rather than a size of 0.
        boolean hasLength = length != 0;
        MatrixCursor cursor = new MatrixCursor( hasLength? columns : shortColumns );
        if (hasLength) {
            // The display name and data columns both hold the last path segment, for example
            // "a.jpg".
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
