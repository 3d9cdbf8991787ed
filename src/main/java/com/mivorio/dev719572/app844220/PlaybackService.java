package com.mivorio.dev719572.app844220;

/**
 * Holds the playback states that the audio service broadcasts.
 */
public class PlaybackService {

    public enum PlaybackState {
        Preparing, Playing, Paused, Stopped
    }
}
