/*
 * Exercises shared parts outside any screen. The asset content provider is read through a
 * ContentResolver for bytes, type and metadata, for both a present and a missing asset. Glide's
 * decode format is read by reflection. A subclass of InterstitialHelperBase with a fixed state and
 * show result checks when a waiting action runs. The static audio receiver is fed playback
 * broadcasts and then unregistered twice, and AudioItem is written to and read back from a Parcel.
 */
package com.mivorio.dev719572.app844220;

import static com.mivorio.dev719572.app844220.GridTest.PHOTOS;
import static com.mivorio.dev719572.app844220.GridTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The parts that screens and libraries load: the asset provider, the Glide module, the
 * interstitial helper, its audio receiver and AudioItem.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    /**
     * Provider authority as a content URI prefix; appending an asset path gives a URI the provider
     * serves.
     */
    static final String PROVIDER = "content://com.mivorio.dev719572.app844220.provider.FileAssetProvider/";

    @Test
    public void providerServesAssetBytesAndDescribesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PHOTOS + "photo_2.jpg");
        byte[] photo = bytes(app.getAssets().open(PHOTOS + "photo_2.jpg"));
        // Both the plain open and the typed open must give the asset's exact bytes.
        assertArrayEquals(photo, bytes(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(photo, bytes(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The metadata row has these four columns in this order, and _data carries only the
            // file name, not a file system path.
            assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"), Arrays.asList(row.getColumnNames()));
            assertEquals("photo_2.jpg", row.getString(0));
            assertEquals(photo.length, row.getLong(1));
            assertEquals("image/jpeg", row.getString(2));
            assertEquals("photo_2.jpg", row.getString(3));
        }
    }

    @Test
    public void providerReportsMissingAssetWithoutSizeAndAsNotFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Uri missing = Uri.parse(PROVIDER + PHOTOS + "none.jpg");
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            // For a missing asset the _size column is left out, while the name, type and _data
            // columns remain.
            assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(row.getColumnNames()));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void glideFindsTheModuleThroughTheManifestAndDecodesArgb8888() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // setAccessible lets the test call getDecodeFormat whatever its access level.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        // PREFER_ARGB_8888 shows that the module declared in the manifest configured this Glide
        // instance.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }

    /** An interstitial whose state and show result the test sets. */
    static class Interstitial extends InterstitialHelperBase {
        /**
         * state and pending are fixed for each instance, so each case sees a single state for its
         * whole run.
         */
        final int state;
        final boolean pending;
        /**
         * runs counts how often the action ran; tries counts calls to tryShow.
         */
        int runs;
        int tries;
        final Runnable action = () -> runs++;

        Interstitial(int state, boolean pending) {
            this.state = state;
            this.pending = pending;
        }

        @Override protected int getState() { return state; }
        @Override protected void requestAd() { }
        @Override protected boolean isReady() { return false; }
        @Override protected boolean isLoading() { return false; }
        @Override protected boolean show(android.app.Activity activity) { return false; }
        /**
         * Returns pending as the show result and counts the call.
         */
        @Override protected boolean tryShow() { tries++; return pending; }
    }

    /** How often the action has run right after showAd, then after onAdLoaded, then after onAdFailed. */
    static String runs(int state, boolean pending) {
        Interstitial ad = new Interstitial(state, pending);
        // showAd must return true only when tryShow returned true and the state is not BEFORE_AD;
        // in BEFORE_AD tryShow is never called.
        assertEquals(pending && state != AdState.BEFORE_AD, ad.showAd(ad.action));
        assertEquals(state == AdState.BEFORE_AD ? 0 : 1, ad.tries);
        // The result has three digits: the count after showAd, after onAdLoaded and after
        // onAdFailed, so "011" means the action waited for the load.
        String runs = "" + ad.runs;
        ad.onAdLoaded();
        runs += ad.runs;
        ad.onAdFailed();
        return runs + ad.runs;
    }

    @Test
    public void pendingActionRunsExactlyOnceWhereTheStateAllows() {
        // BEFORE_AD runs the action at once whatever tryShow would say, and so does every state in
        // which tryShow returns false.
        assertEquals("111", runs(AdState.BEFORE_AD, true));
        assertEquals("111", runs(AdState.BEFORE_AD, false));
        // WITH_AD runs the action right away even though an ad is shown.
        assertEquals("111", runs(AdState.WITH_AD, true));
        // AFTER_AD with a shown ad holds the action until onAdLoaded.
        assertEquals("011", runs(AdState.AFTER_AD, true));
        assertEquals("111", runs(AdState.AFTER_AD, false));
        // ON_FAILURE with a shown ad holds the action until onAdFailed; onAdLoaded does not
        // release it.
        assertEquals("001", runs(AdState.ON_FAILURE, true));
        assertEquals("111", runs(AdState.ON_FAILURE, false));

        // An AFTER_AD action still runs exactly once when the ad fails instead of loading.
        Interstitial failing = new Interstitial(AdState.AFTER_AD, true);
        failing.showAd(failing.action);
        failing.onAdFailed();
        assertEquals(1, failing.runs);
    }

    static Intent playback(PlaybackService.PlaybackState state) {
        // Builds the broadcast that the receiver listens for, with the state's name as text.
        return new Intent("").putExtra("", state.name());
    }

    @Test
    public void audioReceiverIgnoresOtherStatesAndUnregistersOnce() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The helper's static manager and receiver are set by hand, so the test knows which
        // manager the receiver is registered on.
        InterstitialHelperBase.localBroadcastManager = manager;
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        // currentAudio starts at null, and the check below asserts that the broadcasts left it
        // null.
        InterstitialHelperBase.currentAudio = null;

        InterstitialHelperBase.awaitingAudio = true;
        // Preparing, Playing and Stopped must not clear awaitingAudio.
        for (PlaybackService.PlaybackState state : new PlaybackService.PlaybackState[] {
                PlaybackService.PlaybackState.Preparing, PlaybackService.PlaybackState.Playing, PlaybackService.PlaybackState.Stopped}) {
            manager.sendBroadcastSync(playback(state));
        }
        assertTrue(InterstitialHelperBase.awaitingAudio);
        InterstitialHelperBase.awaitingAudio = false;
        // Paused with awaitingAudio false must leave it false and currentAudio null.
        manager.sendBroadcastSync(playback(PlaybackService.PlaybackState.Paused));
        assertFalse(InterstitialHelperBase.awaitingAudio);
        assertNull(InterstitialHelperBase.currentAudio);

        // Unregistering clears the static receiver; after that a broadcast reaches no receiver, so
        // sendBroadcast returns false.
        InterstitialHelperBase.unregisterAudioReceiver();
        assertNull(InterstitialHelperBase.audioReceiver);
        assertFalse(manager.sendBroadcast(playback(PlaybackService.PlaybackState.Stopped)));
        // A second unregister, with the receiver already null, must not throw.
        InterstitialHelperBase.unregisterAudioReceiver();
    }

    @Test
    public void audioItemTravelsThroughParcelAndCreator() {
        // An AudioItem must be created even from an empty parcel.
        AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // Rewinding to the start lets the read see what was just written.
        parcel.setDataPosition(0);
        assertNotNull(parcel.readParcelable(AudioItem.class.getClassLoader()));
        // newArray must return an array of the requested length.
        assertEquals(3, AudioItem.CREATOR.newArray(3).length);
    }
}
