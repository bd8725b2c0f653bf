// Stand-in for the Chartboost ad SDK: no ad network is reached. A shown ad is only marked as on
// screen and logged; back press closes it.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final Chartboost shared = new Chartboost();
	private String appId;
	private boolean adOnScreen;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	/**
	 * Ignores the activity, signature and delegate, and keeps only the app id.
	 */
	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		this.appId = appId;
		adOnScreen = false;
	}

	public void onStart(Activity activity) {
	}

	public void startSession() {
		Log.d(TAG, "session started for " + appId);
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		adOnScreen = false;
	}

	public void showInterstitial() {
		show("interstitial");
	}

	public void showMoreApps() {
		show("more apps");
	}

	private void show(String what) {
		adOnScreen = true;
		Log.d(TAG, "showing " + what);
	}

	public boolean onBackPressed() {
		if (!adOnScreen)
			return false;
		adOnScreen = false;
		Log.d(TAG, "ad closed");
		return true;
	}
}
