/*
 * Grants a reward when the app was paused shortly after asking for one. requestAward marks a
 * pending request and schedules a check through AresSDK.runOnMainThread with 6000L. The activity
 * hooks set up in the constructor track whether a pause has happened since that request. If the
 * app is still paused when the check runs, the stored callback gets onAward(null). A resume before
 * then clears both flags, and no award is given.
 */
package com.zeus.sdk.misc;

import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.base.AresAwardCallback;

public class AwardCallbackManager {
	public static final String TAG = AwardCallbackManager.class.getName();

	/**
	 * paused is set by onPause only while a request is awaiting, and onResume clears it.
	 */
	private boolean paused = false;//暂停
	private boolean awaiting = false;//等待
	/**
	 * Only the latest callback is kept: a second requestAward replaces the first, and the pending
	 * check will call the newer one.
	 */
	private AresAwardCallback callback;

	private static AwardCallbackManager instance;

	private AwardCallbackManager() {
		// Registering here means the activity callback is set once, when the singleton is first
		// created by getInstance.
		registerCallback();
	}

	public static AwardCallbackManager getInstance() {
		if (instance == null) {
			synchronized (AwardCallbackManager.class) {
				if (instance == null) {
					instance = new AwardCallbackManager();
				}
			}
		}
		return instance;
	}

	private void registerCallback() {
		AresSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onPause() {
				// A pause with no pending request is ignored, so a pause that came before
				// requestAward cannot trigger a reward.
				if (awaiting) {
					paused = true;
				}
			}

			@Override
			public void onResume() {
				paused = false;
				awaiting = false;
			}
		});
	}

	public void requestAward(AresAwardCallback callback) {
		awaiting = true;
		this.callback = callback;

		AresSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				if (paused) {
					if (AwardCallbackManager.this.callback != null) {
						AwardCallbackManager.this.callback.onAward(null);
					}
				}
			}
		}, 6000L);
	}
}
