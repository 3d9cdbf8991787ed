/*
 * Exercises DashboardActivity through a small subclass, Screen, and the app's
 * ColumnGridLayoutManager, AspectRatioImageView and DetachingRecyclerView. Screen reads static
 * fields that start sets just before building the activity, so each start call configures the next
 * instance. start also registers Screen with the package manager, naming Gallery170292 as its
 * parent. The tests check the up arrow and tab index, the share and home menu items, column counts
 * on phone and tablet, measured sizes from layout attributes, and that detaching the recycler view
 * drops its adapter.
 */
package com.mivorio.dev719572.app844220;

import static com.mivorio.dev719572.app844220.GridTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The dashboard base screen and the app's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {

    /** A dashboard screen, registered with a parent screen as a manifest would. */
    public static class Screen extends DashboardActivity {
        /**
         * Static because Robolectric creates the activity by reflection, so the values cannot be
         * passed in; they persist between start calls.
         */
        static boolean root;
        static String[] classNames;

        static Screen start(boolean root, String... classNames) {
            Screen.root = root;
            Screen.classNames = classNames;
            Application app = RuntimeEnvironment.getApplication();
            ActivityInfo info = new ActivityInfo();
            info.packageName = app.getPackageName();
            info.name = Screen.class.getName();
            info.parentActivityName = Gallery170292.class.getName();
            // Gives the package manager an entry for Screen with a parent, which an unregistered
            // test activity would lack.
            shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
            return Robolectric.buildActivity(Screen.class).setup().get();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Screen calls setupActivity itself after the base onCreate; tabIndex and the action
            // bar options read by the tests are checked after this.
            setupActivity();
        }

        @Override protected boolean isRootScreen() { return root; }
        @Override protected boolean hasContentAd() { return false; }
        @Override protected void initLayout() { setContentView(R.layout.photo_index_main); }
        @Override protected String getActivityTitle() { return "Screen"; }
        /**
         * tabIndex is checked against this list: with "Gallery170292" and "ViewPartsTest$Screen",
         * a non-root Screen is expected at index 1.
         */
        @Override public String[] getClassNames() { return classNames; }
    }

    static boolean showsUp(Screen screen) {
        // Masks out the DISPLAY_HOME_AS_UP bit; a nonzero result means the up arrow is shown.
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void dashboardHidesUpOnRootAndFindsItsTabElsewhere() {
        // A root screen shows no up arrow and gets -1 even though its name is in the list; a
        // non-root screen gets 1; with only "Gallery170292" there is no match and it gets -1.
        Screen root = Screen.start(true, "Gallery170292", "ViewPartsTest$Screen");
        assertFalse(showsUp(root));
        assertEquals(-1, root.tabIndex);

        Screen tab = Screen.start(false, "Gallery170292", "ViewPartsTest$Screen");
        assertTrue(showsUp(tab));
        assertEquals(1, tab.tabIndex);
        assertEquals(-1, Screen.start(false, "Gallery170292").tabIndex);
    }

    @Test
    public void dashboardSharesTheAppAndFinishesOnUp() {
        Screen screen = Screen.start(false, "Gallery170292");
        assertEquals(screen.getString(R.string.options_menu_share), shadowOf(screen).getOptionsMenu().findItem(R.id.share).getTitle());
        shadowOf(screen).clickMenuItem(R.id.share);
        // The shared text must begin with the app name and end with a details query for this
        // package id.
        Intent send = GridTest.chosen(screen);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(screen.getString(R.string.app_name)));
        assertTrue(text, text.endsWith("details?id=com.mivorio.dev719572.app844220"));

        // Selecting home must finish the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    /** A grid manager of three columns on a list 2000 px wide, attached before it has a width. */
    static ColumnGridLayoutManager attachGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        list.setLayoutManager(manager);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(2000, 100));
        activity.setContentView(root);
        // Before layout the list has no width, so the manager keeps the column count it was given.
        assertEquals(3, manager.getSpanCount());
        // Layout happens here, and that is when a tablet configuration can change the column
        // count.
        idle();
        return manager;
    }

    @Test
    public void phoneKeepsTheGivenColumnCount() {
        // With default qualifiers the count stays 3 even after layout at 2000 px.
        assertEquals(3, attachGrid().getSpanCount());
    }

    /**
     * The qualifiers give a 1200dp-wide mdpi screen, which is 1200 px.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1200dp-h900dp-mdpi")
    public void tabletPicksColumnsClosestToADisplayThirdOnceLaidOut() {
        // The target is 1200 / 3 = 400 px; 2000 px in 5 columns gives exactly that.
        assertEquals(5, attachGrid().getSpanCount());
    }

    /**
     * Measures an AspectRatioImageView holding a 200x100 image, a 2:1 ratio, inside a 1000x1000
     * parent whose id is recycler. The adjustRatio flags and optional width and height ratios come
     * in as attributes, and the view is measured with exact specs.
     */
    static View measured(String flags, int width, int height, String... capRatios) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet().addAttribute(R.attr.adjustRatio, flags);
        if (capRatios.length > 0) {
            builder.addAttribute(R.attr.parentId, "@id/recycler")
                    .addAttribute(R.attr.widthRatio, capRatios[0])
                    .addAttribute(R.attr.heightRatio, capRatios[1]);
        }
        AttributeSet attrs = builder.build();
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs);
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(200);
        image.setIntrinsicHeight(100);
        view.setImageDrawable(image);
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.recycler);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        ancestor.addView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view;
    }

    static String size(View view) {
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioViewSizesFromItsAttributes() {
        // fromWidth keeps 400 and sets the height to 400 / 2 = 200; fromHeight keeps 300 and sets
        // the width to 300 * 2 = 600.
        assertEquals("400x200", size(measured("fromWidth", 400, 300)));
        assertEquals("600x300", size(measured("fromHeight", 400, 300)));
        // With both flags the image fits the 400x150 box: 150 of height gives 300 of width, and
        // 300 is under 400.
        assertEquals("300x150", size(measured("fromWidth|fromHeight", 400, 150)));
        // The ancestor's 1000x1000 times 0.5 and 0.2 caps the space at 500x200.
        assertEquals("400x200", size(measured("fromWidth|fromHeight", 800, 800, "0.5", "0.2")));
        // Ratios of 1 cap the space at the full 1000x1000, so the 800x800 space gives 800 wide by
        // 400 high.
        assertEquals("800x400", size(measured("fromWidth|fromHeight", 800, 800, "1", "1")));
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetachingRecyclerView list = new DetachingRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Gallery170292.ThumbnailAdapter(activity, 10, null));
        activity.setContentView(list);
        ((ViewGroup) list.getParent()).removeView(list);
        // Removing the list from its parent detaches it, and the adapter must be null afterwards.
        assertNull(list.getAdapter());
    }
}
