package com.mivorio.dev719572.app844220;

import android.app.Activity;
import android.content.Intent;

/**
 * The route for when no app takes the "Set as" chooser: the system's own wallpaper picker.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    /**
     * No setting in the app asks for the chooser on old devices, so this is always false.
     */
    public static boolean isChooserPreferred() {
        return false;
    }

    public static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void startFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
