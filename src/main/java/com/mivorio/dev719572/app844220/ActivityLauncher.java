/*
 * Hands the intent straight to the given activity's startActivity; it adds no flags and does no
 * checks of its own.
 */
package com.mivorio.dev719572.app844220;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
