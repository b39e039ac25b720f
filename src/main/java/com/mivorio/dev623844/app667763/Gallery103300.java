/*
 * Shows photos bundled in the assets as a grid of square thumbnails and lets the user open one,
 * set it as wallpaper or share it. onCreate sizes the items from the display and attaches a
 * PhotoAdapter, which loads thumbnails through ThumbnailCache. A tap goes to onPhotoSelected,
 * which starts the content activity with the position. Context menus carry the position as the
 * item id. The wallpaper action asks for storage write permission first, keeps the position in
 * selectedPosition and resumes in onRequestPermissionsResult. It then either streams the asset to
 * WallpaperManager, with wallpaperSetPending and a broadcast receiver producing the success toast,
 * or exports a copy and offers a "set as" chooser, while sharing passes a content URI pointing at
 * the asset.
 */
package com.mivorio.dev623844.app667763;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery103300 extends MivorioActivity implements PhotoClickListener {

    /**
     * Static so that PhotoViewHolder can check it when deciding whether to attach a context menu;
     * it is read once, when the class loads.
     */
    private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private static boolean shareEnabled = true;

    /**
     * -1 means not yet resolved; onCreate fills it from ContentIndexHelper.
     */
    int contentIndex = -1;
    private static MivorioActivity.BannerAdSettings bannerAdSettings = new MivorioActivity.BannerAdSettings();

    private int pendingPosition = -1;
    /**
     * Set just before a wallpaper stream is written and cleared by the receiver's toast or by a
     * failed write, so only wallpaper changes started here produce the success message.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both are computed from the display size in onCreate; itemWidth becomes the side length of
     * each square thumbnail.
     */
    private int itemWidth = 0;
    private int spanCount = 0;

  /**
   * Binds thumbnail file names from a string-array resource to grid cells, asking ThumbnailCache
   * for each image and handing it a ThumbnailTask for the image it cannot supply at once.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ThumbnailCache imageCache = null;

        /**
         * Its length sets the item count, and a position here is also used by getPhotoPath to
         * index Gallery103300_photo_files, so entries in both arrays line up by position.
         */
        int photoFilesRes = R.array.Gallery103300_photo_index_files;
        String[] photoFiles;
        private final LayoutInflater inflater;
        Resources resources;

        private PhotoClickListener clickListener;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            /**
             * Each thumbnail is forced to a thumbnailSize by thumbnailSize square, and the context
             * menu listener is attached only when the wallpaper or share action is enabled.
             */
            public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                if (Gallery103300.wallpaperEnabled || Gallery103300.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The adapter position is passed on as is, and onPhotoSelected sends it as
                    // "index_position".
                    clickListener.onPhotoSelected(getAdapterPosition());
                    }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id of every menu item, and the group id picks the
                // action: group 1 for wallpaper, group 3 for share. onContextItemSelected decodes
                // both.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery103300.wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery103300.shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Pixel side length of each square thumbnail, equal to the itemWidth computed in onCreate.
         */
        private int thumbnailSize;

        public PhotoAdapter(Context context, int itemWidth, PhotoClickListener clickListenerParam) {
            inflater = LayoutInflater.from(context);
            imageCache = ThumbnailCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);

            thumbnailSize = itemWidth;
            clickListener = clickListenerParam;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoAdapter.PhotoViewHolder viewHolder = (PhotoAdapter.PhotoViewHolder)holder;
            if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
                // This asset path is both the cache key and the view tag, and it matches the
                // folder used by getPhotoPath.
                String fileName = "Gallery103300/gallery_0/" + photoFiles[position];
                ThumbnailTask task = new ThumbnailTask(viewHolder.thumbnail, fileName);
                // The tag is set before the lookup; on a cached hit the image is applied at once
                // and the tag is cleared, otherwise the tag stays while the task is pending.
                viewHolder.thumbnail.setTag(fileName);

                BitmapDrawable value = imageCache.getDrawable(fileName, task);
                if (value != null) {
                    viewHolder.thumbnail.setImageDrawable(value);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, because RecyclerView
            // attaches the view itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoAdapter.PhotoViewHolder(v, thumbnailSize, clickListener);
        }
    }

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * onCreate switches on this value; any value other than 0 or 1 falls back to a linear list.
     */
    private int layoutType = 1;     // Linear is 0, grid is 1

    /**
     * An inner class so it can read and clear the activity's wallpaperSetPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Copies a bundled photo to the public Pictures folder and returns a file URI for the copy, or
     * null when the position has no file name or the copy fails.
     */
    private Uri exportPhoto(int position, boolean forWallpaper) {
        Uri uri = null;
        File targetFile = null;

        // getPhotoPath returns "" when the resource entry is empty.
        String fileName = getPhotoPath(position);
        if (fileName != "") {
            Uri sourceUri = Uri.parse(fileName);
            if (sourceUri != null) {
                String photoFileName = sourceUri.getLastPathSegment();
                String prefix = "image";
                // The extension keeps its dot: "a.jpg" gives ".jpg".
                String extension = photoFileName.substring(photoFileName.lastIndexOf("."));
                String directory = null;

                // For wallpaper the copy is named "wallpaper" plus the extension. Otherwise the
                // prefix is the whole file name, so "a.jpg" is exported as "a.jpg.jpg".
                if (forWallpaper) {
                    // Name it "wallpaper", keeping the source photo's extension
                    prefix = "wallpaper";
                    if ((photoFileName != null) && (!"".equals(photoFileName))) {
                        extension = photoFileName.substring(photoFileName.lastIndexOf("."));
                    } else {
                        // Default to jpeg
                        extension = ".jpg";
                    }
                } else {
                    // If we have a photo name, use it
                    if ((photoFileName != null) && (!"".equals(photoFileName))) {
                        prefix = photoFileName;
                        extension = photoFileName.substring(photoFileName.lastIndexOf("."));
                    } else {
                        // Default to jpeg
                        extension = ".jpg";
                    }
                }

                // From Froyo on, the public Pictures directory comes from the platform API; older
                // versions build the same path by hand under the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    File photoDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Gun Wallpaper");
                    if (! photoDirectory.exists()) {
                        photoDirectory.mkdirs();
                    }
                    directory = photoDirectory.getAbsolutePath();
                } else {
                    File photoDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Gun Wallpaper");
                    if (! photoDirectory.exists()) {
                        photoDirectory.mkdirs();
                    }
                    directory = photoDirectory.getAbsolutePath();
                }

                String uriName = null;

                if (directory != null) {
                    uriName = uniqueFileName(directory,prefix, extension);
                    if (uriName != null) {
                        uri = Uri.parse(uriName);
                        if (uri != null) {
                            targetFile = new File(uri.getPath());
                        }
                    }
                }

                if (targetFile != null) {
                    try {
                        // The asset is read with openFd, so it must be stored uncompressed in the
                        // package.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(fileName);
                        copyAssetToFile(afd, targetFile);
                        // Asks the media scanner to index the new file so other apps can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A failed copy leaves no partial file and gets no URI.
                        targetFile.delete();
                        uri = null;
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Attempt to find the media store URI for a given file path
     * @param context Application context
     * @param file    File whose path will be matched
     * @return        Media store URI if found, null otherwise
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {

        String filePath = file.getAbsolutePath();

        // Looks up the image row whose DATA column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));

        } else {
            if (cursor != null) {
                cursor.close();
            }
            // A new row is inserted only when the file exists; it sets only DATA, and insert
            // returns the row's URI.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileName(String parentDir, String prefix, String extension) {
        String fileName = prefix + extension;
        File file = new File(parentDir, fileName);
        int index = 0;
        while(file.exists()) {
            index += 1;
            fileName = prefix + index + extension;
            file = new File(parentDir, fileName);
        }
        return "file://" + parentDir + File.separator + fileName;
    }

    /**
     * Copies through buffered streams in 8 KB chunks; IO errors are logged and rethrown so that
     * exportPhoto can delete the target and return null.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File targetFile) throws IOException {

        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buff = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(targetFile));
            int read;
            while ((read = is.read(buff)) != -1) {
                os.write(buff, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            // Close failures are logged and rethrown in the same way as copy failures.
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a grid position to the asset path from Gallery103300_photo_files, or "" for an empty
     * entry; the position must be within the array's bounds.
     */
    private String getPhotoPath(int position) {

        String[] fileNames = getResources().getStringArray(R.array.Gallery103300_photo_files);
        String fileName = fileNames[position];
        String assetPath = "";

        if (!"".equals(fileName)) {
            assetPath = "Gallery103300/gallery_0/" + fileName;
        }
        return assetPath;
    }

    /**
     * Holds the position across the asynchronous permission request until
     * onRequestPermissionsResult reads it.
     */
    private int selectedPosition;

    /**
     * Before Gingerbread, unless DeviceSupport prefers the intent, the asset is streamed straight
     * into WallpaperManager; otherwise the work goes through launchSetAsIntent.
     */
    private void setAsWallpaper(int position){
       if (wallpaperEnabled) {
           if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD
                   && !DeviceSupport.prefersSetAsIntent()) {

               String fileName = getPhotoPath(position);
               if (fileName != "") {
                   try {
                       // Set before setStream so the flag is already true when the
                       // wallpaper-changed broadcast reaches the receiver.
                       wallpaperSetPending = true;
                       InputStream inputStream = getResources().getAssets().open(fileName);
                       try {
                           WallpaperManager.getInstance(this).setStream(inputStream);
                       } finally {
                           inputStream.close();
                       }
                       // Wait for broadcast receiver to msg user
                   } catch (IOException e) {
                       wallpaperSetPending = false;
                       Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                   }
               }
           } else {
               launchSetAsIntent(position);
           }
       }
    }

    /**
     * Exports a named copy of the photo, resolves its MediaStore URI and offers a chooser of apps
     * that can use the image, for example as wallpaper. wallpaperEnabled is true here, so the
     * export uses the "wallpaper" name.
     */
    private void launchSetAsIntent(int position) {
        if (wallpaperEnabled) {
            String fileName = getPhotoPath(position);
            if (fileName != "") {
                Uri uri = exportPhoto(position, wallpaperEnabled);
                if (uri != null) {
                    File file = new File(uri.getPath());
                    // The file URI is replaced by a MediaStore content URI; the result is null if
                    // the file is not found and cannot be inserted.
                    uri = findOrInsertMediaUri(this, file);
                }
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grants let the chosen app read and write the image behind the content
                    // URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent attachIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Needed because the chooser may be started outside the normal task flow.
                    attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(attachIntent);
                    } catch (ActivityNotFoundException ex) {
                        // When no app can handle the chooser, a device-specific fallback is shown
                        // if DeviceSupport offers one; otherwise the asset is streamed to
                        // WallpaperManager as in setAsWallpaper.
                        if (DeviceSupport.hasWallpaperFallback()) {
                            DeviceSupport.showWallpaperFallback(this);
                        } else {
                            try {

                                if (fileName != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream inputStream = getResources().getAssets().open(fileName);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        // Wait for broadcast receiver to msg user
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex2) {

                            }
                        }
                    }
                } else {
                    // Reached when the export or the MediaStore lookup produced no URI.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onPhotoSelected(int position) {
        try {
            Class classObj;
            classObj = Class.forName("com.mivorio.dev623844.app667763.Gallery103300_Content");
            Intent intent = new Intent(this, classObj);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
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
        // Whether the banner ad shows is decided by the shared static settings, using the "none"
        // key.
        return bannerAdSettings.isEnabled(this, "none");
    }

    @Override
    public final void showContentAd() {
        // After the base behaviour runs, the content ad is reloaded into the same layout that
        // onCreate fills.
        super.showContentAd();
        // Content ad
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, layout);
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the photo position set in onCreateContextMenu.
        int position = item.getItemId();
        // A menu item built for a holder with no adapter position carries NO_POSITION, and it is
        // left to the base class.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // Request code 2 ties the permission callback to the wallpaper action, and the
                    // position is kept because that callback arrives later.
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button requests the permission; cancelling
                                    // just dismisses the dialog.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery103300.this,
                                                    new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();

                        } else {

                            // No explanation needed, we can request the permission.

                            ActivityCompat.requestPermissions(this,
                                    new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    2);
                        }
                    } else {
                        // When the permission is already granted, the wallpaper is set at once,
                        // with no callback.
                        setAsWallpaper(position);
                    }
                }
            }
            break;
            case 2:
                // Group 2 is never added to the menu, so nothing happens here.
                break;
            case 3: {
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String fileName = getPhotoPath(position);
                        if (fileName != "") {
                            // The path of this content URI is the asset path, the form that
                            // FileAssetProvider resolves by stripping the leading slash and
                            // opening the asset.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev623844.app667763.provider.FileAssetProvider/" + fileName));
                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
            }
            break;
            default:
                // Items from other groups, such as menus built by the base class, go to the
                // default handling.
                return super.onContextItemSelected(item);
        }
        // Returning true marks the handled item as consumed.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered for the whole life of the activity, so a wallpaper change made while it is
        // paused still produces the toast.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        // Resolved only once per instance, before setupActivity runs.
        if (contentIndex == -1) {
            contentIndex = ContentIndexHelper.getIndex(this);
        }
        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The starting width is a third of the shorter side, and the span count is the screen
            // width divided by that width, rounded up. On a 1920x1080 display: min(640, 360) =
            // 360, 1920/360 = 5, 5 < 5.33 gives 6 spans, and the width becomes 1920/6 = 320. On a
            // 1080x1920 display it stays at 3 spans of 360.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            // Comparing against the floating-point quotient catches a remainder, which integer
            // division dropped.
            if (spanCount < (double) display.getWidth() / itemWidth) {
                spanCount += 1;
            }
            // The width is recomputed so that the spans fill the screen width exactly, apart from
            // integer rounding.
            itemWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager  = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager  = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager  = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutType == 1) {
                // Spacing between cells is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // Content ad
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    int permissionRequestCode;
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // The code matches the value set in onContextItemSelected for the wallpaper action.
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // An empty result array means the request was cancelled, and then nothing
                    // happens.
                    setAsWallpaper(selectedPosition);
                }

                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
