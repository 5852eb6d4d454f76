/*
 * Shows the bundled asset photos in a scrolling grid: tapping a cell opens a detail screen, and a
 * long-press opens a context menu offering set-as-wallpaper and share. GalleryAdapter reads
 * thumbnail file names from a string array and asks ThumbnailCache for each cell, while onCreate
 * sizes the square cells from the display. The wallpaper action first makes sure write-storage
 * permission is held (request code 2), keeping selectedPosition so onRequestPermissionsResult can
 * resume it. applyWallpaper then either streams the asset straight into WallpaperManager, or
 * copies it to public Pictures, resolves a MediaStore URI and opens a "set as" chooser. A receiver
 * registered in onCreate and unregistered in onDestroy shows a success toast only while
 * wallpaperSetInProgress is true.
 */
package net.ixberex.justin_beiber_wallpaper;

import android.Manifest;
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
import android.support.v7.app.AlertDialog;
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

/**
 * Activity hosting the photo grid; it passes itself to its own adapter as the PhotoClickListener,
 * so cell taps come back into onPhotoClick here.
 */
public class Gallery210780 extends AndromoActivity implements PhotoClickListener {

    // If true, allow users to use features that set wallpaper
    private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();

    // If true, allow users to use features that share images
    private static boolean shareEnabled = true;

    /**
     * Shared by all instances; isParentReachable asks it whether the parent screen can be reached.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    // Id of this activity, looked up in onCreate
    int activityId = -1;

    /**
     * Photo position remembered while the permission dialog is open, so onRequestPermissionsResult
     * knows which photo to apply.
     */
    private int selectedPosition;
    private int pendingIndex = -1;
    /**
     * True only around a direct WallpaperManager.setStream call; the chooser route leaves it
     * false, so no success toast appears for wallpapers set by another app.
     */
    private boolean wallpaperSetInProgress = false;

    /**
     * Kept in a field so the same instance registered in onCreate can be unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    // Adapter used internally by this Gallery
    GalleryAdapter adapter;

    /**
     * Cell edge length in pixels, computed in onCreate from the display size.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spanCount columns, 0 a single-column list; read in onCreate for the
     * layout manager and item spacing.
     */
    private int layoutMode = 1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    // Request code for the write-to-storage permission request
    int permissionRequestCode;

    /**
     * Inner (not static) class so it can read and clear the activity's wallpaperSetInProgress
     * flag.
     */
    private final class WallpaperChangeReceiver extends android.content.BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Wallpaper changes this activity did not start are ignored; clearing the flag limits
            // it to one toast per set.
            if (wallpaperSetInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperSetInProgress = false;
            }
        }
    };
    /**
     * Static nested adapter; it reaches the activity only through the PhotoClickListener it is
     * given.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private int itemSize;
        private PhotoClickListener clickListener;

        private ThumbnailCache imageLoader = null;

        /**
         * Thumbnail file names; position N here and position N in Gallery210780_photo_files (read
         * by getPhotoPath) refer to the same photo.
         */
        int photoIndexArrayId = R.array.Gallery210780_photo_index_files;

        Resources resources;

        String[] photoIndexFiles;


        public GalleryAdapter(Context context, int itemSize, PhotoClickListener clickListener) {

            inflater = LayoutInflater.from(context);
            imageLoader = ThumbnailCache.getInstance(context);
            resources = context.getResources();

            // Read once in the constructor, so the item count is fixed for this adapter's
            // lifetime.
            photoIndexFiles = resources.getStringArray(photoIndexArrayId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }



        @Override
        public final int getItemCount()
        {
            return photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // Retrieve ImageView from holder
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Asset path is the gallery folder prefix plus the file name at this position.
                String thumbnailPath = "Gallery210780/gallery_1011417_867033_210780/" + photoIndexFiles[position];

                ThumbnailDecodingTask thumbnailDecodingTask = new ThumbnailDecodingTask(photoViewHolder.thumbnail, thumbnailPath);
                // The tag marks which path this recycled view is waiting for; the cache is handed
                // both the key and a decoding task for this view.
                photoViewHolder.thumbnail.setTag(thumbnailPath);
                BitmapDrawable cachedBitmapDrawable = imageLoader.get(thumbnailPath, thumbnailDecodingTask);
                if (cachedBitmapDrawable != null)
                {
                    // Bitmap found in cache, replace ImageView drawable and set the view tag to null
                    photoViewHolder.thumbnail.setImageDrawable(cachedBitmapDrawable);
                    // A cache hit is shown at once, and the tag is cleared so the view is no
                    // longer marked as waiting.
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Create a new view.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // itemSize is forwarded so every thumbnail gets the same square size.
            return new PhotoViewHolder(view, itemSize, clickListener);
        }


        /**
         * Holder for one grid cell; it forwards taps to the click listener and builds the
         * long-press context menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {


            ImageView thumbnail = null;

            private PhotoClickListener clickListener;

            public PhotoViewHolder(View photoView, int itemSize, PhotoClickListener clickListener) {
                super(photoView);
                this.clickListener = clickListener;
                photoView.setOnClickListener(this);
                // With both features off no listener is attached, so a long-press shows no menu at
                // all.
                if (wallpaperEnabled || shareEnabled)
                    photoView.setOnCreateContextMenuListener(this);

                thumbnail = photoView.findViewById(R.id.thumbnail);
                // A layout without the thumbnail id skips sizing; the LinearLayout params assume
                // the thumbnail sits inside a LinearLayout.
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
            }

            @Override
            public final void onClick(View v)
            {
                if (clickListener != null) {
                    // Position at the moment of the tap, passed through unchanged, including
                    // RecyclerView.NO_POSITION (-1) during layout changes.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // Each menu item's id carries the photo position and its group id carries the
                // action (1 wallpaper, 3 share); onContextItemSelected decodes both and passes -1
                // to super.
                int photoPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, photoPosition, 0, R.string.photo_context_menu_wallpaper);

                if (shareEnabled)
                    menu.add(3, photoPosition, 0, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * Maps a position to a full-size asset path from Gallery210780_photo_files, e.g. entry "a.jpg"
     * gives the folder prefix plus "a.jpg"; an empty entry gives "", which callers treat as no
     * photo. Out-of-range positions throw ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position)
    {
        String[] assetFiles = getResources().getStringArray(R.array.Gallery210780_photo_files);

        if (!"".equals(assetFiles[position]))
            return "Gallery210780/gallery_1011417_867033_210780/" + assetFiles[position];
        else
            return "";
    }

    private Uri copyPhotoToStorage(int position, boolean copyForWallpaper) {
        Uri photoUri = null;
        File  photoFile = null;

        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                // Last path segment is the file name; the extension keeps its dot, so "beach.png"
                // gives ".png".
                String photoName = photoUri.getLastPathSegment();
                String photoExtension = photoName.substring(photoName.lastIndexOf("."));
                // Wallpaper copies are renamed "wallpaper" with the original extension, so
                // repeated sets produce wallpaper, wallpaper1, wallpaper2 and so on.
                if (copyForWallpaper) {
                    if (photoName != null && !"".equals(photoName)) {
                        photoExtension = photoName.substring(photoName.lastIndexOf("."));
                        photoName = "wallpaper";
                    } else {
                        photoName = "wallpaper";
                        photoExtension = ".jpg";
                    }
                } else {
                    if (photoName != null && !"".equals(photoName)) {
                    } else {
                        photoName = "image";
                        photoExtension = ".jpg";
                    }
                }

                File picturesFolder = null;
                // API 8 and above asks the platform for the public Pictures directory; older
                // versions build the same path by hand under external storage.
                if (android.os.Build.VERSION.SDK_INT >=
                        android.os.Build.VERSION_CODES.FROYO) {
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Justin Bieber Wallpaper");
                } else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Justin Bieber Wallpaper");
                }

                // The subfolder is created on first use.
                if (!picturesFolder.exists()) {
                    picturesFolder.mkdirs();
                }

                // Create new file and return the new file's URI
                String photoStorageFileUriString = picturesFolder.getAbsolutePath();
                if (photoStorageFileUriString != null)
                    photoStorageFileUriString = buildUniqueFileUri(photoStorageFileUriString, photoName, photoExtension);

                if (photoStorageFileUriString != null) {
                    photoUri = Uri.parse(photoStorageFileUriString);

                    if (photoUri != null)
                        photoFile = new File(photoUri.getPath());
                } else {
                    photoUri = null;
                }

                // photoFile stays null only when no unique URI could be built, in which case
                // nothing is copied.
                if (photoFile != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the package; otherwise it
                        // throws an IOException, handled below.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(photoPath);
                        copyAsset(fd, photoFile);
                        // Announce changes
                        Intent intent =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                        // The scan broadcast lets the new file enter MediaStore, which
                        // applyWallpaper queries right after this returns.
                        sendBroadcast(intent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partly written file is removed and null returned, so the caller shows
                        // the failure toast.
                        photoFile.delete();
                        photoUri = null;
                    }

                }
            }
        }

        return photoUri;
    }

    /**
     * Streams the asset into the file in 8 KB chunks, closing both streams in finally and
     * rethrowing any IOException to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File destinationFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String buildUniqueFileUri(String photoStorageDirectoryPath, String fileName, String extension) {

        String uniqueFileName = fileName + extension;
        File newFile = new File(photoStorageDirectoryPath, uniqueFileName);
        //Check to see if a file already exists with the same name
        int fileNumber = 0;
        while (newFile.exists()) {
            fileNumber++;
            uniqueFileName = fileName + fileNumber + extension;
            newFile = new File(photoStorageDirectoryPath, uniqueFileName);
        }

        return "file://" + photoStorageDirectoryPath + File.separator +  uniqueFileName;
    }

    private void applyWallpaper(int position)
    {
        // Two routes: a direct WallpaperManager write, or a copy to storage handed to a "set as"
        // chooser.
        if (wallpaperEnabled) {
            // API level of wallpaper API < 9? Use WallpaperManager to set current wallpaper
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows produces the success toast.
                        wallpaperSetInProgress = true;
                        InputStream photoStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(photoStream);
                        } finally {
                            // The asset stream is closed whether setStream succeeds or throws.
                            photoStream.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e2) {
                        wallpaperSetInProgress = false;
                        Toast.makeText(this,
                                       R.string.failed_to_set_wallpaper,
                                       Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Use APIs of SDK Level 9 to send photo to wallpaper app
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // The copy to shared storage gives other apps a real file to reach through
                        // MediaStore, which an asset path would not.
                        Uri photoUri = copyPhotoToStorage(position, true);
                        if (photoUri == null) {
                            Toast.makeText(this,
                                           R.string.failed_to_set_wallpaper,
                                           Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(photoUri.getPath());
                        String filePath = file.getAbsolutePath();
                        // Looks up an existing MediaStore row whose DATA column equals the copied
                        // file's path, to reuse its id.
                        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID },
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[] { filePath }, null );
                        Uri uri = null;
                        if(cur != null && cur.moveToFirst()) {
                            int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cur != null)
                            cur.close();
                        if (uri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(uri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent activityChooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start outside this activity's task.
                            activityChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(activityChooser);
                            }
                            catch (ActivityNotFoundException e1) {
                                // When no app handles the chooser, WallpaperHelper's fallback runs
                                // if present; otherwise the asset is written straight to
                                // WallpaperManager as in the direct route.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.runFallback(this);
                                } else {

                                    try {
                                        // If there is no suitable app installed, try WallpaperManager
                                        if (photoPath != "") {
                                            try {
                                                // Same flag handling as the direct route, so a
                                                // success here also triggers the toast.
                                                wallpaperSetInProgress = true;
                                                InputStream photoStream = getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(Gallery210780.this).setStream(photoStream);
                                                } finally {
                                                    photoStream.close();
                                                }
                                                getActivityTitleForAnalytics();

                                            }
                                            catch (IOException e2) {
                                                wallpaperSetInProgress = false;
                                                Toast.makeText(this,
                                                               R.string.failed_to_set_wallpaper,
                                                               Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException npe) {

                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity by class name with the tapped position as "index_position";
     * CLEAR_TOP reuses an existing instance on the stack, and a missing class leaves the tap with
     * no effect.
     */
    @Override
    public final void onPhotoClick(int position)
    {
        Class<?> detailClass = null;
        try {

            detailClass = Class.forName("net.ixberex.justin_beiber_wallpaper.Gallery210780_Content");

            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException cnfe) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The receiver is registered before anything else here so it is in place for any wallpaper
        // set from this screen.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Look up this activity's id
        if (activityId == -1) {
            // The id is looked up only once; -1 marks it as not yet set.
            activityId = ActivityIds.getActivityId(this);
        }

        setToolbarTitle(R.string.Gallery210780_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cells start at a third of the shorter side, then the column count is rounded up and
            // the width split evenly: 1080x1920 gives 360, 3 columns, 360; 1920x1080 gives 360,
            // 1920/360 = 5 rounded up to 6, then 1920/6 = 320.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            if (spanCount < (double) display.getWidth() / itemWidth)
                spanCount++;
            itemWidth = display.getWidth() / spanCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // pick the layout manager for the layout mode
            switch (layoutMode ) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Built after itemWidth is final so every cell is square at that width.
            adapter = new GalleryAdapter(this, itemWidth, this);

            if (layoutMode == 1) {
                // Spacing between cells is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Show or hide available content ads
        LinearLayout adContentLayout = findViewById(R.id.contentAdLayout);
        ContentAds.load(this, adContentLayout);

    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        // Reloads the content ads once the base activity signals the delayed ad load.
        ContentAds.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Class names of possible parent screens, read from resources.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);

    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Reachability of the parent screen is delegated to the shared checker.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    // Get a string suitable for analytics labels from the activity name
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery210780_activity_title);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    // Handles the user's response to the write to files permission request.
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // 2 is the code used for the write-storage request in onContextItemSelected; any other
        // code is handled by the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Results may be empty when the request is interrupted; only a grant resumes with the
        // remembered selectedPosition, and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(selectedPosition);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id carries the photo position set in PhotoViewHolder; -1 means no valid
        // position, so the base class handles it.
        int position = item.getItemId();

        if (position == -1)
            return super.onContextItemSelected(item);

        // Group ids match those set in onCreateContextMenu: 1 sets the wallpaper, 3 shares.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The request code field is read later by the dialog's button listener; the
                    // position is saved for onRequestPermissionsResult.
                    this.permissionRequestCode = 2; // Using 2 for the request code value
                    selectedPosition = position;

                    // Write permission is needed because the chooser route copies the photo into
                    // public Pictures.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Show an explanation to the user asynchronously -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String writeFilesRequestSummary =
                                    getString(R.string.file_save_permission_request);


                            // OK sends the permission request, and Cancel closes the dialog
                            // without setting the wallpaper.
                            DialogInterface.OnClickListener onButtonClickListener = new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery210780.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);

                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            //Create the dialog.
                            AlertDialog.Builder dialogBuilder =
                                    new AlertDialog.Builder(this);
                            AlertDialog dialog = dialogBuilder
                                    .setMessage(writeFilesRequestSummary)
                                    .setPositiveButton(android.R.string.ok, onButtonClickListener)
                                    .setNegativeButton(android.R.string.cancel, onButtonClickListener)
                                    .create();

                            dialog.show();

                        } else {

                            // No explanation needed, we can request the permission.

                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                        // Returns at once; the wallpaper is applied later in
                        // onRequestPermissionsResult, and only if the permission is granted.
                        return true;
                    } else {
                        // Permission already held, so the wallpaper is applied right away.
                        applyWallpaper(position);
                    }
                }
                break;

            case 2:
                break;

            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        // Shares through a content URI of the app's FileAssetProvider with the
                        // asset path appended, so nothing is copied to storage; the type is always
                        // image/jpeg, whatever the extension.
                        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(position);
                        if (photoPath != "") {
                            String baseUrlString = "content://net.ixberex.justin_beiber_wallpaper.provider.FileAssetProvider/";
                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(baseUrlString + photoPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    // With an empty photo path no intent is built, so the case falls through to
                    // break and still returns true.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                break;
            default:
                // Groups other than 1, 2 and 3 go to the base class.
                return super.onContextItemSelected(item);
        }

        // Handled groups consume the event, even when no action was started.
        return true;
    }

    // Create menu items in the app bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    // Handle app bar item clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Let AndromoActivity handle menu item clicks
        return super.onOptionsItemSelected(item);

    }

}
