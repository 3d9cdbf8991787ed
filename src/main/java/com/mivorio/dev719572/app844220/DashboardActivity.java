package com.mivorio.dev719572.app844220;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base class for dashboard screens. Subclasses decide whether a screen is a root screen and
 * whether it shows a content ad.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    private ImageView headerImage;
    /**
     * A value of -1 means the tab index is unresolved or the class matched no tab. Root screens
     * never resolve it.
     */
    int tabIndex = -1;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Call super.
        super.onCreate(savedInstanceState);
        // Setup title bar depending on if this activity is a root-screen or
        // not.
        if (isRootScreen() == true)
        {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(false);
        }
        else
        {
            // The tab index is resolved only once per instance.
            if (tabIndex == -1)
            {
                // Determine tab index.
                String[] tabs = getClassNames();
                String activityClassName = getClass().getName();
                String packageName = this.getPackageName() + ".";
                int count = tabs.length;
                int finalTabIndex = -1;
                for (int index = 0; index < count; index++)
                {
                    // Tab names are relative to the package. For example, "Tab1" matches the class
                    // packageName + ".Tab1".
                    if (activityClassName.equals(packageName + tabs[index]))
                    {
                        finalTabIndex = index;
                        break;
                    }
                }
                tabIndex = finalTabIndex;
            }
        }

        // When hasContentAd returns true, the layout must contain contentAdLayout.
        if (hasContentAd())
        {
            LinearLayout layout = findViewById(R.id.contentAdLayout);
            AdManager.loadContentAd(this,
                layout);
        }

        // This runs for every dashboard screen, whether or not it has a content ad.
        AdManager.onScreenCreated();
    }

    /**
     * Process create options menu.
     * @param menu - The menu used when the titlebar menu is being created.
     * @return - Returns a true if the menu was created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the dashboard options menu.
        MenuInflater inflater = getMenuInflater();
        if (inflater != null)
        {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Add the share action, always shown in the action bar.
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (menuItem != null)
        {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Process destroy.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The drawables are cleared so the image they hold can be released once the activity is
        // gone.
        if (headerImage != null)
        {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    /**
     * Process options menu items.
     * @param item - The menu item that was selected.
     * @return - Returns true if a menu item was processed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int menuItemId = item.getItemId();
        // Share is matched first, so OptionsMenuHandler never receives it.
        if (menuItemId == R.id.share)
        {
            // Start the share activity.
            startActivity(DeviceFlags.createShareIntent(this));
            return true;
        }
        else
        {
            // Let the shared options menu handler try the item first.
            if (OptionsMenuHandler.handleOptionsItem(this,
                    item))
                return true;

            // Process other menu items.
            if (super.onOptionsItemSelected(item))
                return true;
            return false;
        }
    }

    /**
     * Process pause.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Process resume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Process start.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Process stop.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    protected abstract boolean isRootScreen();

    protected abstract boolean hasContentAd();

}
