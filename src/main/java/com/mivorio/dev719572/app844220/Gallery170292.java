/*
 * Shows bundled asset images as a grid of thumbnails and lets the user open one, set it as
 * wallpaper, or share it. onCreate sizes the grid from the display and attaches ThumbnailAdapter,
 * which loads each thumbnail through ImageCache. A tap calls back into openPhoto through
 * PhotoClickListener. A long-press builds a context menu whose group id selects the action in
 * onContextItemSelected. Setting a wallpaper first needs storage write permission, then copies the
 * asset to the public pictures folder and offers a "set as" chooser. wallpaperPending links the
 * direct WallpaperManager calls to the wallpaper-changed receiver so the success toast shows only
 * for this activity's own change.
 */
package com.mivorio.dev719572.app844220;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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

public class Gallery170292 extends MivorioActivity implements PhotoClickListener {

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;
    int appId = -1;
    /**
     * Static and read directly by ThumbnailViewHolder, so it decides both whether the Share menu
     * entry exists and whether its selection does anything.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads. It gates the Wallpaper menu entry, its handling in
     * onContextItemSelected, and all of setWallpaper.
     */
    private static boolean wallpaperEnabled = !DeviceFlags.isWallpaperDisabled();
    /**
     * One checker shared by every instance. shouldShowAds asks it with the key "none".
     */
    private static MivorioActivity.FeatureChecker checker = new MivorioActivity.FeatureChecker();
    private int lastIndex = -1;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Set true just before a direct WallpaperManager.setStream call and back to false if that call
     * fails. The receiver shows the success toast only while it is true, then clears it, so
     * wallpaper changes made elsewhere stay silent.
     */
    private boolean wallpaperPending = false;
    /**
     * Set to 2 before asking for storage permission. The rationale dialog passes this value to
     * requestPermissions, and 2 is the code that onRequestPermissionsResult handles.
     */
    int storageRequestCode;
    /**
     * Keeps the chosen adapter position across the asynchronous permission request, so
     * onRequestPermissionsResult can retry setWallpaper with the same image.
     */
    private int selectedPosition;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration. 0 or any other value gives a
     * single-column LinearLayoutManager without spacing.
     */
    private int layoutType = 1;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean shouldShowAds() {
        // Ad display is decided by the shared checker rather than a fixed value.
        return checker.check(Gallery170292.this, "none");
    }

    @Override
    protected boolean shouldUseNativeShare() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void initAds() {
        super.initAds();
        AdManager.setupAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery170292_activity_title);
    }

    @Override
    public String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registered before any wallpaper can be set, so the broadcast from a later direct set is
        // not missed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Asks OptionsMenuHandler only while appId still holds its -1 default.
        if (appId == -1) {
            appId = OptionsMenuHandler.getAppId(Gallery170292.this);
        }
        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Takes a third of the shorter screen side as a first cell size. For a 1080x1920
            // portrait display this is min(360, 640) = 360, which gives 3 columns.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            // Rounds the column count up when the width does not divide evenly. On a 1920x1080
            // landscape display, itemSize = min(640, 360) = 360, so 1920 / 360 = 5, but 5 < 5.33,
            // so the grid uses 6 columns.
            if (spanCount < display.getWidth() / (double) itemSize) {
                spanCount++;
            }

            // Recomputes the cell size so the columns fill the width. In the landscape example
            // above this is 1920 / 6 = 320 px, down to an integer remainder.
            itemSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbnailAdapter(this, itemSize, this);
            // Spacing is added only in grid mode. The linear layout gets no decoration.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        AdManager.setupAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED fires for any change of wallpaper, so the flag filters out
            // changes this activity did not make itself.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 matches storageRequestCode. On a grant it retries setWallpaper with the saved
        // position. A denial, or an empty result from a cancelled request, does nothing. Other
        // codes go to the superclass.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Copies the asset's bytes into destination in 8 KB chunks and closes both streams in finally.
     * IOExceptions are logged and rethrown, so copyToPictures can delete the partial file and show
     * a toast.
     */
    private static void copyAsset(AssetFileDescriptor asset, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1;) {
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
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Appends a counter to the file name until it no longer collides with an existing file.
    private static String uniqueFilePath(String folderPath, String fileName, String fileExtension) {
        // With fileName "wallpaper" and ".png", if wallpaper.png and wallpaper1.png already exist,
        // the loop stops at i = 2 and yields wallpaper2.png.
        String useName = fileName + fileExtension;
        File file = new File(folderPath, useName);
        int i = 0;

        while (file.exists()) {
            i++;
            useName = fileName + i + fileExtension;
            file = new File(folderPath, useName);
        }

        return "file://" + folderPath + File.separator + useName;
    }

    private Uri copyToPictures(int assetId, boolean wallpaper) {
        Uri newUri = null;
        String sourcePath = getAssetPath(assetId);
        if (sourcePath != "") {
            Uri sourceUri = Uri.parse(sourcePath);
            String fileName = "";
            String fileExtension = "";

            if (sourceUri != null) {
                fileName = sourceUri.getLastPathSegment();
                // The extension runs from the last dot to the end and includes the dot, so
                // "dir/photo.png" gives ".png".
                fileExtension = fileName.substring(fileName.lastIndexOf("."));

                // With wallpaper the copy is always named "wallpaper" plus the asset's extension.
                // Without it, the asset's own name is kept. uniqueFilePath then adds a counter,
                // such as "wallpaper1.png".
                if (wallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    // An empty name falls back to image.jpg here, and to wallpaper.jpg in the
                    // branch above.
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File picturesFolder;
                // From FROYO onward the public Pictures directory comes from the platform API.
                // Older builds construct the same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Next Naruto Kid-Wallpaper");
                } else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Next Naruto Kid-Wallpaper");
                }

                // Creates the folder, including any missing parents, on first use.
                if (!picturesFolder.exists()) {
                    picturesFolder.mkdirs();
                }

                String path = picturesFolder.getAbsolutePath();
                if (path != null) {
                    path = uniqueFilePath(path, fileName, fileExtension);
                }

                File newFile = null;
                if (path != null) {
                    newUri = Uri.parse(path);
                    if (newUri != null) {
                        newFile = new File(newUri.getPath());
                    }
                }

                if (newFile != null) {
                    try {
                        // openFd reads the asset through a file descriptor. The scan broadcast
                        // after a successful copy lets the media store index the file that
                        // setWallpaper then looks up by its path.
                        copyAsset(getResources().getAssets().openFd(sourcePath), newFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return newUri;
    }

    /**
     * Maps a position to an asset path through the Gallery170292_photo_files array. The grid
     * positions come from the Gallery170292_photo_index_files array, so both arrays must list the
     * images in the same order. An out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int assetId) {
        String[] assetPaths = getResources().getStringArray(R.array.Gallery170292_photo_files);
        if (assetPaths[assetId] != "") {
            return "Gallery170292" + "/" + "gallery_844220_719572_170292" + "/" + assetPaths[assetId];
        } else {
            return "";
        }
    }

    private void setWallpaper(int assetId) {
        if (wallpaperEnabled) {
            // On GINGERBREAD and later, or when WallpaperFallback prefers the chooser, the image
            // is copied and offered to other apps. Otherwise it is written straight to
            // WallpaperManager from the asset stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserPreferred()) {
                if (wallpaperEnabled) {
                    String sourcePath = getAssetPath(assetId);
                    if (sourcePath != "") {
                        // Passing true names the copy wallpaper plus the asset's extension, with a
                        // counter if needed.
                        Uri newUri = copyToPictures(assetId, wallpaperEnabled);
                        File imageFile = new File(newUri.getPath());
                        final String wallpaperPath = imageFile.getAbsolutePath();
                        Uri imageUri = null;
                        // Looks for a media store row whose DATA column equals the copy's absolute
                        // path, passed as a bound selection argument.
                        Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID},
                                (new StringBuilder()).append(Media.DATA).append("=? ").toString(),
                                new String[]{wallpaperPath}, null);
                        // An existing row is turned into a content URI by appending its _ID. For
                        // example, id 42 gives EXTERNAL_CONTENT_URI/42.
                        if (cursor != null && cursor.moveToFirst()) {
                            int idIndex = cursor.getColumnIndex(Media._ID);
                            int id = cursor.getInt(idIndex);
                            imageUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(Media.DATA, wallpaperPath);
                            imageUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user choose an app to
                            // apply the image. The grant flags let that app open the content URI.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent activityChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            activityChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(activityChooser);
                            } catch (ActivityNotFoundException ex) {
                                if (WallpaperFallback.hasFallback()) {
                                    WallpaperFallback.startFallback(this);
                                } else {
                                    try {
                                        if (sourcePath != "") {
                                            try {
                                                // The flag is raised before setStream so the
                                                // resulting broadcast produces the success toast. It
                                                // is cleared again on failure.
                                                wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(sourcePath);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                wm.setStream(inputStream);
                                                inputStream.close();
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery170292.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String sourcePath = getAssetPath(assetId);
                if (sourcePath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(sourcePath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(inputStream);
                        inputStream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery170292.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position, because onCreateContextMenu passes the
        // position as the id. Group 1 is wallpaper and group 3 is share. Group 2 is consumed
        // without any action, and other groups go to the superclass.
        int id = item.getItemId();
        if (id == -1) {
            return super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1: {
                    // Wallpaper
                    if (wallpaperEnabled) {
                        storageRequestCode = 2;
                        selectedPosition = id;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog uses the same listener for both buttons, but
                            // only the positive button requests the permission. Cancel just closes
                            // the dialog.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery170292.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    storageRequestCode);
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, ok)
                                        .setNegativeButton(android.R.string.cancel, ok)
                                        .create()
                                        .show();
                                return true;
                            } else {
                                // Without a rationale, the permission is requested at once. The
                                // answer arrives in onRequestPermissionsResult under code 2.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                return true;
                            }
                        } else {
                            // With the permission already held, the wallpaper is set right away
                            // without a request.
                            setWallpaper(selectedPosition);
                            return true;
                        }
                    }
                }
                break;
                case 2: {
                    return true;
                }
                case 3: {
                    // Share
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            String assetPath = getAssetPath(id);
                            if (assetPath != "") {
                                // Shares through a content URI formed by appending the asset path
                                // to this app's provider authority, so no copy is made as there is
                                // for wallpapers. The type is always image/jpeg, whatever the
                                // extension.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev719572.app844220.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                // With an empty asset path no intent is started, and control falls
                                // through to the final return.
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                }
                break;
                default:
                    return super.onContextItemSelected(item);
            }

            // Reached when the wallpaper or share branch is skipped by its flags or a missing
            // path. The item is still reported as handled.
            return true;
        }
    }

    @Override
    public void openPhoto(int position) {
        try {
            Class contentClass = Class.forName("com.mivorio.dev719572.app844220.Gallery170292_Content");
            final Intent intent = new Intent(Gallery170292.this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(Gallery170292.this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Reads the thumbnail file names once in the constructor. The item count is the length of that
     * array, and each cell gets a path under the same asset folder that getAssetPath uses.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        int fileListId = R.array.Gallery170292_photo_index_files;
        String[] fileNames;
        Resources resources;
        private int itemSize;
        private PhotoClickListener listener;

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private PhotoClickListener listener;

            public ThumbnailViewHolder(View itemView, int itemSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one of the two actions is
                // enabled. Otherwise a long-press shows no menu.
                if (Gallery170292.wallpaperEnabled || Gallery170292.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each thumbnail a square of itemSize pixels, matching the column width
                    // computed in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.openPhoto(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The menu item id is the adapter position and the group id names the action.
                    // onContextItemSelected reads both back.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public ThumbnailAdapter(final Context context, int itemSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(fileListId);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;

            if (thumbnailViewHolder != null) {
                if (thumbnailViewHolder.thumbnail != null) {
                    String path = "Gallery170292" + "/" + "gallery_844220_719572_170292" + "/" + fileNames[i];
                    ImageLoadTask task = new ImageLoadTask(thumbnailViewHolder.thumbnail, path);
                    // The tag records the requested path before loading. If ImageCache returns a
                    // drawable at once, it is shown and the tag cleared. Otherwise the view keeps
                    // the tag and the image it already had, and the task handed to loadBitmap is
                    // what ImageCache receives.
                    thumbnailViewHolder.thumbnail.setTag(path);
                    BitmapDrawable image = imageLoader.loadBitmap(path, task);
                    if (image != null) {
                        thumbnailViewHolder.thumbnail.setImageDrawable(image);
                        thumbnailViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view is inflated against the parent without attaching it, because RecyclerView
            // attaches item views itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(v, itemSize, listener);
        }
    }
}
