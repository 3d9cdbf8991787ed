/*
 * Tests Gallery170292_Content: sharing, setting a wallpaper and toggling captions. open starts the
 * viewer at a photo index with AsyncTasks run at once and drains the looper. Page views are
 * reached through the pager adapter's fragment cache. Wallpaper setting goes through a permission
 * request with code 2. The wallpaper option is left out when the device cannot set wallpapers, and
 * the caption state must survive recreation.
 */
package com.mivorio.dev719572.app844220;

import static com.mivorio.dev719572.app844220.GridTest.PERMISSION;
import static com.mivorio.dev719572.app844220.GridTest.contextItem;
import static com.mivorio.dev719572.app844220.GridTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The viewer's jobs: share, set as wallpaper and captions.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * The index_position extra chooses the page the viewer opens on.
     */
    static ActivityController<Gallery170292_Content> open(int index) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery170292_Content.class)
                .putExtra("index_position", index);
        ActivityController<Gallery170292_Content> controller = Robolectric.buildActivity(Gallery170292_Content.class, intent).setup();
        idle();
        return controller;
    }

    static View page(Gallery170292_Content viewer, int index) {
        // Reads the page's fragment from the adapter's cache, so it reaches only pages the pager
        // has already created.
        return ((Fragment) viewer.pagerAdapter.fragmentCache.get(index).get()).getView();
    }

    static View caption(Gallery170292_Content viewer, int index) {
        return page(viewer, index).findViewById(R.id.caption);
    }

    @Test
    public void shareFromActionBarAndLongPressSendsCurrentPhoto() throws Exception {
        Gallery170292_Content viewer = open(1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Index 1 shares photo_2.jpg, so the file names count from one.
        GridTest.assertSharesPhoto(viewer, "photo_2.jpg");

        // The page change is not animated, and idle lets the pager create page 2 before it is
        // read.
        viewer.photoPager.setCurrentItem(2, false);
        idle();
        viewer.onContextItemSelected(contextItem(page(viewer, 2).findViewById(R.id.photo), R.string.photo_context_menu_share));
        GridTest.assertSharesPhoto(viewer, "photo_3.jpg");
    }

    @Test
    public void wallpaperFromMenuAndLongPressSetsCurrentPhoto() throws Exception {
        GridTest.MediaRows media = GridTest.MediaRows.register();
        Gallery170292_Content viewer = open(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Without the permission, the wallpaper item only requests it, with request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        shadowOf((Application) viewer.getApplicationContext()).grantPermissions(PERMISSION);
        // Clearing earlier intents means the next check sees only what the permission result
        // starts.
        shadowOf(viewer).clearNextStartedActivities();
        // A result of 0 is PERMISSION_GRANTED, so the viewer goes on to set the wallpaper.
        viewer.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {0});
        GridTest.assertSetAs(viewer, media, "photo_1.jpg", "wallpaper.jpg");

        viewer.onContextItemSelected(contextItem(page(viewer, 0).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper));
        // The second wallpaper from the same photo must be written as wallpaper1.jpg, beside the
        // first file.
        GridTest.assertSetAs(viewer, media, "photo_1.jpg", "wallpaper1.jpg");
    }

    @Test
    public void deviceThatCannotSetWallpapersIsNotOfferedIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Once wallpapers are reported unsupported, both the menu item and the long-press item are
        // gone, while share stays.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery170292_Content viewer = open(0).get();
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        assertNull(contextItem(page(viewer, 0).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper));
    }

    @Test
    public void captionsStartHiddenToggleOnLivePagesAndSurviveRecreation() {
        ActivityController<Gallery170292_Content> controller = open(1);
        Gallery170292_Content viewer = controller.get();
        // The captions id is absent from the options menu, yet selecting it by id still toggles
        // captions.
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.captions));
        assertEquals(View.GONE, caption(viewer, 1).getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, caption(viewer, 1).getVisibility());
        // The current page fades its caption in with an animation, while page 0, which is also
        // alive, becomes visible without one.
        assertNotNull(caption(viewer, 1).getAnimation());
        assertEquals(View.VISIBLE, caption(viewer, 0).getVisibility());
        assertNull(caption(viewer, 0).getAnimation());

        // After recreation the caption stays visible, and a second toggle hides it.
        viewer = controller.recreate().get();
        idle();
        assertEquals(View.VISIBLE, caption(viewer, 1).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, caption(viewer, 1).getVisibility());
    }
}
