/*
 * Drives the photo grid through Robolectric the way a user would and checks what each action
 * produces. A tap opens the viewer at that index. A thumbnail that is bound again comes from
 * ImageCache with no second load. A long-press share sends the asset through the content provider.
 * A long-press wallpaper asks for storage permission, copies the photo under Pictures, records it
 * in MediaStore and offers it to a Set as chooser; with no app for that, it falls back to the
 * system picker or to WallpaperManager. The static helpers build the long-press menu, unwrap
 * chooser intents and compare bytes, and SharedPartsTest reuses PHOTOS and bytes.
 */
package com.mivorio.dev719572.app844220;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid's jobs as a user runs them: open, thumbnails, share and set as wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class GridTest {

    /**
     * Asset folder of the gallery photos; every asset path and provider URI in these tests is this
     * prefix plus a file name such as photo_2.jpg.
     */
    static final String PHOTOS = "Gallery170292/gallery_844220_719572_170292/";
    /**
     * The storage permission that the wallpaper path requests and that the tests grant or deny.
     */
    static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    static void idle() {
        // Runs the tasks already queued on the main looper, so posted work such as onPostExecute,
        // dialog clicks and broadcasts lands before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item with that title from the context menu that a long press on the view opens. */
    static MenuItem contextItem(View view, int titleId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu calls whatever listener registered the view for a context menu, which
        // is the path a long press takes.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by their visible title text, not by id; the method returns null
            // when no title matches.
            if (menu.getItem(i).getTitle().toString().equals(view.getContext().getString(titleId))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent chosen(Activity activity) {
        // getNextStartedActivity removes the intent it returns from the shadow's record, so a
        // second call sees a different start or null.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] bytes(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading throws; readAllBytes needs Java 9
        // or later.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** Checks a photo share: ACTION_SEND of the provider URI, which gives the photo's bytes. */
    static void assertSharesPhoto(Activity activity, String photo) throws Exception {
        Intent send = chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the full asset path, so the provider opens
        // the same asset that the grid shows.
        assertEquals("content://com.mivorio.dev719572.app844220.provider.FileAssetProvider/" + PHOTOS + photo,
                stream.toString());
        // Reading through the content resolver must give the same bytes as opening the asset
        // directly, which proves the provider streams the asset unchanged.
        assertArrayEquals(bytes(activity.getAssets().open(PHOTOS + photo)),
                bytes(activity.getContentResolver().openInputStream(stream)));
    }

    /** A plain MediaStore images table of file paths, for a host whose own refuses _data. */
    static class MediaRows extends ContentProvider {
        /**
         * Paths in insertion order; a path's index plus one is the row id that insert returned for
         * it.
         */
        final List<String> paths = new ArrayList<>();

        static MediaRows register() {
            MediaRows rows = new MediaRows();
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, rows);
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            // Only the first selection argument is looked up, as a path. It yields one _ID row if
            // that path was inserted and an empty cursor otherwise; after inserting a then b, a
            // query for b gives id 2.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the new list size, so the first insert gets id 1, which matches what query
            // reports for that path.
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

    /**
     * Checks that the photo was copied into Pictures under the given name, put into MediaStore
     * and handed to the "Set as" chooser.
     */
    static void assertSetAs(Activity activity, MediaRows media, String photo, String copyName) throws Exception {
        // The newest row names the copy that the latest set-as produced.
        File copy = new File(media.paths.get(media.paths.size() - 1));
        assertEquals(copyName, copy.getName());
        // The copy sits in a folder one level below Pictures, so its grandparent must be the
        // public Pictures directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), copy.getParentFile().getParentFile());
        assertArrayEquals(bytes(activity.getAssets().open(PHOTOS + photo)), Files.readAllBytes(copy.toPath()));
        Intent attach = chosen(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The chooser's data must point at the row just inserted, whose id equals the row count.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.paths.size()), attach.getData());
    }

    static View cell(Activity grid, int position) {
        // Indexes attached children, which match adapter positions only while the grid is
        // unscrolled and its first item is the first child.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    @Test
    public void tappingThumbnailOpensViewerThatPagesAllPhotosAndLeadsUp() throws Exception {
        Activity grid = StartTest.startLauncher();
        // Tapping the second cell must start the viewer with index_position 1 in its intent.
        cell(grid, 1).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery170292_Content.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("index_position", -1));

        // The viewer is built from the intent the grid started, so it sees the same extras.
        Gallery170292_Content viewer = Robolectric.buildActivity(Gallery170292_Content.class, open).setup().get();
        idle();
        // The pager must open on the page whose index the intent carried.
        assertEquals(1, viewer.photoPager.getCurrentItem());
        String[] titles = viewer.getResources().getStringArray(R.array.Gallery170292_photo_titles);
        assertEquals(titles.length, viewer.pagerAdapter.getCount());
        // Walking from the last page to the first makes the pager build every page, including
        // those outside its window around page 1, and checks each page's title against the string
        // array and that its photo has a drawable.
        for (int i = titles.length - 1; i >= 0; i--) {
            viewer.photoPager.setCurrentItem(i, false);
            idle();
            View page = ViewerTest.page(viewer, i);
            assertEquals(titles[i], ((android.widget.TextView) page.findViewById(R.id.title)).getText().toString());
            assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        }

        // Up goes to the manifest's parent; the host itself does not carry out navigateUpTo.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertEquals(Gallery170292.class.getName(), viewer.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void thumbnailBoundAgainComesFromCacheAtOnce() throws Exception {
        Activity grid = StartTest.startLauncher();
        // Any AsyncTask started from here on fails the test, so the rebind must be served from
        // memory.
        ShadowPausedAsyncTask.overrideExecutor(r -> fail("the photo was loaded again"));
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        RecyclerView.ViewHolder holder = recycler.getChildViewHolder(cell(grid, 0));
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        // Clearing the drawable makes sure the check below sees what the rebind set and not what
        // the first bind left.
        thumbnail.setImageDrawable(null);
        recycler.getAdapter().onBindViewHolder(holder, 0);
        assertNotNull(thumbnail.getDrawable());
        // A null tag shows the view is not left waiting on a load task that could replace the
        // drawable later.
        assertNull(thumbnail.getTag());
    }

    @Test
    public void loadTaskCachesPhotoButSetsItOnlyOnViewStillWaitingForIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Runs each task's background step inline on execute; idle then delivers onPostExecute on
        // the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImageView movedOn = new ImageView(context);
        // A tag that differs from the task's path marks a view recycled onto another photo: the
        // task still decodes and caches, but it must leave the view alone.
        movedOn.setTag("another photo");
        new ImageLoadTask(movedOn, PHOTOS + "photo_3.jpg").execute();
        ImageView missing = new ImageView(context);
        // This asset does not exist, so opening it throws, doInBackground returns null and the
        // waiting view gets nothing.
        missing.setTag(PHOTOS + "none.jpg");
        new ImageLoadTask(missing, PHOTOS + "none.jpg").execute();
        idle();
        assertNull(movedOn.getDrawable());
        // The tag is left as it was because onPostExecute clears it only after it sets the photo.
        assertEquals("another photo", movedOn.getTag());
        assertNull(missing.getDrawable());

        // A second load would now fail the test, so the photo must come from the cache that the
        // moved-on task filled.
        ShadowPausedAsyncTask.overrideExecutor(r -> fail("the photo was loaded again"));
        BitmapDrawable cached = ImageCache.getInstance(context).loadBitmap(PHOTOS + "photo_3.jpg", new ImageLoadTask(movedOn, PHOTOS + "photo_3.jpg"));
        // The cached bitmap must have the asset's size, 64 by 48 pixels.
        assertEquals(64, cached.getBitmap().getWidth());
        assertEquals(48, cached.getBitmap().getHeight());
    }

    @Test
    public void longPressShareSendsThatPhotoThroughTheProvider() throws Exception {
        Activity grid = StartTest.startLauncher();
        // Cell 2 is the third thumbnail, whose asset is photo_3.jpg.
        grid.onContextItemSelected(contextItem(cell(grid, 2), R.string.photo_context_menu_share));
        assertSharesPhoto(grid, "photo_3.jpg");
    }

    @Test
    public void wallpaperAsksForStoragePermissionFirst() throws Exception {
        Activity grid = StartTest.startLauncher();
        grid.onContextItemSelected(contextItem(cell(grid, 0), R.string.photo_context_menu_wallpaper));
        // Without the permission, the wallpaper item asks for it with request code 2, the same
        // code the grant test later passes to onRequestPermissionsResult.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

        // After an earlier denial the rationale comes first; only its positive button asks again.
        Activity second = StartTest.startLauncher();
        // Reporting that a rationale should be shown makes the request go through a dialog instead
        // of being asked straight away.
        shadowOf(second.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        second.onContextItemSelected(contextItem(cell(second, 0), R.string.photo_context_menu_wallpaper));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog, and no permission request follows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(second).getLastRequestedPermission());
        second.onContextItemSelected(contextItem(cell(second, 0), R.string.photo_context_menu_wallpaper));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Asking again and pressing the positive button sends the request, again with code 2.
        assertEquals(2, shadowOf(second).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantSetsChosenPhotoAndDenialDoesNothing() throws Exception {
        // Registered so that the MediaStore insert and lookup of the set-as path reach this table
        // and can be checked afterwards.
        MediaRows media = MediaRows.register();
        Activity grid = StartTest.startLauncher();
        grid.onContextItemSelected(contextItem(cell(grid, 1), R.string.photo_context_menu_wallpaper));
        // Clears the starts made so far, so the null check below sees only what the denial starts.
        shadowOf(grid).clearNextStartedActivities();
        // A denied result for code 2 must start nothing.
        grid.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());

        // Granting in the shadow makes later permission checks pass, as the system would after the
        // user agreed.
        shadowOf((Application) grid.getApplicationContext()).grantPermissions(PERMISSION);
        grid.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The grant resumes the request made for cell 1, so photo_2.jpg is copied as
        // wallpaper.jpg.
        assertSetAs(grid, media, "photo_2.jpg", "wallpaper.jpg");

        grid.onContextItemSelected(contextItem(cell(grid, 2), R.string.photo_context_menu_wallpaper));
        // With the permission now held, this set-as runs at once; wallpaper.jpg is taken, so the
        // copy of photo_3.jpg is named wallpaper1.jpg and gets its own row.
        assertSetAs(grid, media, "photo_3.jpg", "wallpaper1.jpg");
    }

    @Test
    public void withoutSetAsAppThePickerOrWallpaperManagerTakesThePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSION);
        // With activity checks on, an intent that no activity resolves cannot be started, which
        // leaves no app to take Set as.
        shadowOf(app).checkActivities(true);
        MediaRows.register();
        Activity grid = StartTest.startLauncher();

        grid.onContextItemSelected(contextItem(cell(grid, 0), R.string.photo_context_menu_wallpaper));
        // With no picker resolvable either, the photo goes to WallpaperManager, whose shadow now
        // holds a system bitmap.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // Two change broadcasts must still give exactly one success toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A resolvable activity for ACTION_SET_WALLPAPER gives the fallback a target.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "system.picker";
        picker.activityInfo.name = "system.picker.Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        grid.onContextItemSelected(contextItem(cell(grid, 0), R.string.photo_context_menu_wallpaper));
        // The system picker is now started instead of the bitmap being set directly.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
    }
}
