/*
 * Reads two facts from a context's resources: whether the device counts as a tablet, and the
 * screen width in pixels.
 */
package com.mivorio.dev719572.app844220;

import android.content.Context;

/**
 * Facts about the device's display.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static boolean isTablet(Context context) {
        // The smallest width does not change when the device rotates, so a 600 dp wide tablet
        // counts as a tablet in both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
