package com.mivorio.dev719572.app844220;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options menu items that every screen handles the same way.
 */
public final class OptionsMenuHandler {

    private OptionsMenuHandler() {
    }

    /**
     * Up finishes the screen, which returns to the one below it. Returns false for any other item.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    public static int getAppId(Activity activity) {
        return activity.getResources().getInteger(R.integer.app_id);
    }
}
