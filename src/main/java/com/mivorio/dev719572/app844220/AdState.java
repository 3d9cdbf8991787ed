package com.mivorio.dev719572.app844220;

/**
 * The states of an interstitial ad around the action that waits for it.
 */
public final class AdState {

    public static final int BEFORE_AD = 0;
    public static final int WITH_AD = 1;
    public static final int AFTER_AD = 2;
    public static final int ON_FAILURE = 3;

    private AdState() {
    }
}
