/*
 * Starts the app's launcher activity under Robolectric and checks that its first screen shows the
 * expected title and one thumbnail per entry of the photo index string array. Each thumbnail must
 * have a drawable and a null tag. startLauncher makes AsyncTasks run as soon as they are executed,
 * resolves the single MAIN/LAUNCHER activity from the manifest, and builds it through setup. It
 * then drains the main looper, so that posted work is done before anything is checked.
 */
package com.mivorio.dev719572.app844220;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/**
 * Starts the app as a launcher does and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the MAIN/LAUNCHER activity that the manifest names, with AsyncTasks run at once. */
    static Activity startLauncher() throws Exception {
        // With Runnable::run as the executor, each AsyncTask's background work runs on the calling
        // thread at once instead of waiting in a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Exactly one activity must match; zero or several launcher entries fail here instead of
        // one being picked arbitrarily.
        assertEquals(1, launchers.size());
        // asSubclass throws ClassCastException if the manifest's launcher name is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Runs messages posted to the main looper during setup, so their results reach the grid
        // before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherShowsTitleAndOneLoadedThumbnailPerPhoto() throws Exception {
        Activity activity = startLauncher();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        int photos = activity.getResources().getStringArray(R.array.Gallery170292_photo_index_files).length;

        System.out.println("Screen: " + activity.getTitle() + ", thumbnails shown: " + grid.getChildCount());
        assertEquals(activity.getString(R.string.Gallery170292_activity_title), activity.getTitle().toString());
        // One child per photo name means every photo must be bound at once, with none left off
        // screen.
        assertEquals(photos, grid.getChildCount());
        for (int i = 0; i < photos; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            // The test counts a thumbnail as loaded when it has a drawable and a null tag.
            assertNull(thumbnail.getTag());
        }
    }
}
