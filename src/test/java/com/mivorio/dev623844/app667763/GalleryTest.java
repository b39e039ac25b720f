/*
 * Each test starts from the launcher screen via StartApp, with a fresh DeviceMediaStore registered
 * for MediaStore's authority and every grid thumbnail loaded. It then drives the grid through
 * taps, long presses and dialog items, and checks the resulting intents, files, wallpaper and
 * toasts. Grid positions map to photo1.jpg onward, so position 2 is photo3.jpg.
 */
package com.mivorio.dev623844.app667763;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Adapter;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** What the index screen does, run as a user runs it: launcher, tap, long press, menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Asset folder of the photos, the same prefix the detail screen and the thumbnail paths use.
     */
    private static final String PHOTOS = "Gallery103300/gallery_0/";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Plays a device's MediaStore, which lets this app (target SDK 23, legacy storage) insert rows
     * by _data; Robolectric's own refuses that.
     */
    public static final class DeviceMediaStore extends ContentProvider {
        /**
         * Inserted _data paths in order; a path's row id is its index plus one, so the first
         * insert gets id 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
            // Only the first selection argument is read, taken as a path; the selection text
            // itself is ignored, and an unknown path gives an empty cursor.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // Returns the list size after adding, which gives 1-based ids.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final DeviceMediaStore mediaStore = new DeviceMediaStore();
    private Application app;
    private Gallery103300 activity;
    private RecyclerView recycler;

    @Before
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = (Gallery103300) StartApp.launch();
        recycler = activity.findViewById(R.id.recycler);
        // Registered before any menu action, so exports insert into this provider and not into
        // Robolectric's.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        // Tests index grid children by position, so all of them must be laid out with images
        // before any test runs.
        StartApp.awaitThumbnails(recycler);
    }

    private byte[] asset(String name) throws IOException {
        // Raw bytes, for byte-for-byte comparison with the exported or shared copies.
        try (InputStream in = app.getAssets().open(PHOTOS + name)) {
            return in.readAllBytes();
        }
    }

    /** Long-presses the thumbnail at position and picks menu entry item. */
    private void pickFromMenu(int position, int item) {
        recycler.getChildAt(position).performLongClick();
        // Idling lets the long press's dialog show; the second idle runs whatever the item click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent inside the next chooser that the screen started. */
    private Intent nextChosenIntent() {
        // Robolectric hands out each started intent once, so calling this again returns the
        // following one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private File wallpaperCopy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Gun Wallpaper/" + name);
    }

    @Test
    public void photoIndexShowsEachPhotoThroughTheCache() {
        assertEquals("Photo Gallery", activity.getTitle().toString());
        assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);
        String[] names = app.getResources().getStringArray(R.array.Gallery103300_photo_index_files);
        assertEquals(names.length, recycler.getAdapter().getItemCount());
        assertEquals(names.length, recycler.getChildCount());
        ThumbnailCache cache = ThumbnailCache.getInstance(app);
        for (int i = 0; i < names.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            String path = PHOTOS + names[i];
            // On a hit, getDrawable returns the cached instance without starting the task, so
            // sameness proves the view shows exactly that drawable; a miss would return null and
            // fail.
            assertSame(cache.getDrawable(path, new ThumbnailTask(thumbnail, path)), thumbnail.getDrawable());
        }
    }

    @Test
    public void tapOpensTheDetailScreenForThatPhoto() throws IOException {
        recycler.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery103300_Content.class.getName(), intent.getComponent().getClassName());
        // The extra equals the tapped position, which the detail screen reads back.
        assertEquals(1, intent.getIntExtra("index_position", -1));

        Activity content = Robolectric.buildActivity(Gallery103300_Content.class, intent).setup().get();
        ImageView photo = content.findViewById(R.id.photo);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        byte[] expected = asset("photo2.jpg");
        // Compares decoded pixels, since the screen shows a drawable, not the file's bytes.
        assertTrue(shown.sameAs(BitmapFactory.decodeByteArray(expected, 0, expected.length)));
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        recycler.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Adapter items = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getAdapter();
        // Entry order matters: in pickFromMenu, item 0 is wallpaper and item 1 is share.
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", ((MenuItem) items.getItem(0)).getTitle());
        assertEquals("Share", ((MenuItem) items.getItem(1)).getTitle());
    }

    @Test
    public void setAsWallpaperExportsACopyAndOffersItsMediaUri() throws IOException {
        shadowOf(app).grantPermissions(WRITE);
        pickFromMenu(2, 0);

        File copy = wallpaperCopy("wallpaper.jpg");
        assertArrayEquals(asset("photo3.jpg"), Files.readAllBytes(copy.toPath()));
        // Exactly one row is inserted, under the copy's absolute path.
        assertEquals(List.of(copy.getAbsolutePath()), mediaStore.paths);
        Intent attach = nextChosenIntent();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Id 1 comes from DeviceMediaStore.insert numbering its first row.
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), attach.getData());
    }

    @Test
    public void secondExportDoesNotOverwriteTheFirst() throws IOException {
        shadowOf(app).grantPermissions(WRITE);
        pickFromMenu(0, 0);
        pickFromMenu(1, 0);
        assertArrayEquals(asset("photo1.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper.jpg").toPath()));
        // The second copy gets a numbered name instead of replacing wallpaper.jpg.
        assertArrayEquals(asset("photo2.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper1.jpg").toPath()));
    }

    @Test
    public void withNoAppToTakeItTheWallpaperIsSetFromTheAsset() {
        shadowOf(app).grantPermissions(WRITE);
        // Robolectric now throws for an intent that no registered activity resolves, as a device
        // does, instead of just recording it.
        shadowOf(app).checkActivities(true);
        pickFromMenu(0, 0);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        // Only the system wallpaper slot is checked.
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The system announces the change; Robolectric doesn't, so the test plays its part.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionItIsRequestedAndAGrantCarriesOn() {
        pickFromMenu(1, 0);
        // Request code 2 is the one the grant below is delivered with.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Nothing is written before permission is granted.
        assertFalse(wallpaperCopy("wallpaper.jpg").exists());

        shadowOf(app).grantPermissions(WRITE);
        // Robolectric doesn't answer permission requests itself; the test grants first, then
        // delivers the result with the same code.
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(wallpaperCopy("wallpaper.jpg").exists());
        assertEquals(Intent.ACTION_ATTACH_DATA, nextChosenIntent().getAction());
    }

    @Test
    public void rationaleDialogRequestsPermissionOnPositive() {
        // With a rationale due, the screen shows an explanation before requesting anything.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        pickFromMenu(1, 0);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        android.support.v7.app.AlertDialog rationale =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareOffersTheProviderUriOfThePhoto() throws IOException {
        // Position 3, item 1: share photo4.jpg.
        pickFromMenu(3, 1);
        Intent send = nextChosenIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the resolver proves the shared uri serves the asset's exact bytes.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset("photo4.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void recycledThumbnailKeepsItsNewerImage() throws Exception {
        ImageView view = new ImageView(activity);
        ColorDrawable newer = new ColorDrawable(0xff00ff00);
        ThumbnailTask task = new ThumbnailTask(view, PHOTOS + "photo1.jpg");
        view.setImageDrawable(newer);
        // The view is re-tagged to another path before the task finishes, as a recycled grid cell
        // would be.
        view.setTag(PHOTOS + "photo2.jpg");
        // get waits for the background decode; the idle then runs onPostExecute, which sees the
        // tag mismatch and leaves newer in place.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(newer, view.getDrawable());
    }

    @Test
    public void bannerAdsAreOffForNone() {
        assertFalse(activity.isBannerAdEnabled());
        // Any network name other than "none" (or null) enables banners, while this screen turns
        // them off.
        assertTrue(new MivorioActivity.BannerAdSettings().isEnabled(activity, "some-network"));
    }
}
