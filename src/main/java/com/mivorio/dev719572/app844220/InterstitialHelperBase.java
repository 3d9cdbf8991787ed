/*
 * Base for interstitial ad helpers: subclasses report the ad state and show the ad, while this
 * class runs a caller's follow-up action at the right moment and tells AdManager when the
 * interstitial step is over. showAd stores the action and then runs it at once or leaves it for
 * onAdLoaded or onAdFailed. Every path goes through runPendingAction, which clears the action, so
 * it runs at most once. Static fields hold a local broadcast receiver for playback state and the
 * audio item it captures.
 */
package com.mivorio.dev719572.app844220;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {


	private Runnable pendingAction;

	boolean canShow = true;
	
	/**
	 * While set, the next Paused playback broadcast stores its item in currentAudio and clears the
	 * flag, so only that first one is captured.
	 */
	static boolean awaitingAudio;
	static Context appContext;
	static AudioItem currentAudio;

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent != null)
			{
				String action = intent.getAction();
				if("".equals(action))
				{
                	PlaybackService.PlaybackState state = PlaybackService.PlaybackState.valueOf(intent.getStringExtra(""));
                	switch(state)
                	{
                	case Preparing:
                	case Stopped:
                		break;
                	case Paused:
                		if(awaitingAudio)
                		{
                			currentAudio = intent.getParcelableExtra("");
                			awaitingAudio = false;
                		}
                		break;
                	case Playing:
                	default:
                	}
				}
			}
		}
	}
	
	static LocalBroadcastManager localBroadcastManager;
	static AudioServiceReceiver audioReceiver;
	
	/**
	 * An IllegalArgumentException from unregistering is logged rather than thrown, and
	 * audioReceiver is nulled either way, so repeat calls do nothing.
	 */
	static void unregisterAudioReceiver()
	{
    	if(audioReceiver != null)
    	{
    		try
    		{
    			localBroadcastManager.unregisterReceiver(audioReceiver);
    		}catch(IllegalArgumentException ex)
    		{
    			Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
    			ex.printStackTrace();
    		}
    		audioReceiver = null;
    	}

	}
	
	/**
	 * Stores the action, then runs it when the state or the tryShow result allows.
	 * runPendingAction clears it, so it runs at most once per call. In BEFORE_AD no ad is tried and
	 * false is returned; otherwise returns tryShow's result.
	 */
	public final boolean showAd(Runnable pendingAction){
		this.pendingAction = pendingAction;

		int curState = getState();
		if (curState == AdState.BEFORE_AD) {
			runPendingAction();
			AdManager.onInterstitialDone();
			return false;
		}
		
		boolean pending = tryShow();
		// If tryShow leaves nothing pending, or the state is already WITH_AD, the action runs now;
		// otherwise it waits for onAdLoaded or onAdFailed.
		if(!pending || getState() == AdState.WITH_AD)
		{
			runPendingAction();
			AdManager.onInterstitialDone();
		}
		return pending;
	}

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected abstract int getState();

	protected abstract void requestAd();

	protected abstract boolean isReady();

	protected abstract boolean isLoading();

	protected abstract boolean show(Activity activity);

	protected abstract boolean tryShow();

	protected void onAdDismissed()
	{
	}

	protected final void onAdFailed(){
		// On failure the action runs only in ON_FAILURE or AFTER_AD, but AdManager is told the
		// step is done in every case.
		if(getState() == AdState.ON_FAILURE || getState() == AdState.AFTER_AD)
		{
			runPendingAction();
		}
		AdManager.onInterstitialDone();
	}
	protected final void onAdLoaded() {
		
		if(getState() == AdState.AFTER_AD)
		{
			runPendingAction();
		}
		AdManager.onInterstitialDone();
	}
}
