package com.mivorio.dev719572.app844220;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: the app has no ad network here, so every call shows no ad and
 * leaves the given layout as it is.
 */
public final class AdManager {

    private AdManager() {
    }

    public static void setupAds(Activity activity, LinearLayout layout) {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
    }

    public static void loadContentAd(Activity activity, LinearLayout layout) {
    }

    public static void onScreenCreated() {
    }

    public static void onInterstitialDone() {
    }
}
