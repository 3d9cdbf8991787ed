package com.mivorio.dev719572.app844220;

/**
 * Stand-in for the ad service's settings: only the placements that the app names.
 */
public final class AdSettings {

    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
