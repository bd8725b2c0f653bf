/*
 * Connects a Cocos2d-x native game to Chartboost and AdColony ads, Google billing and Google Play
 * Games leaderboards and achievements on Android. Native code calls the static entry points, which
 * post a message code to a Handler built in onCreate, and the handler's switch dispatches each
 * code to an instance display method. Static fields such as me, mContext, handler and mGLView hold
 * the running activity, so static calls made before onCreate would hit null references. A
 * successful AdColony reward calls back into native code, and the lifecycle overrides forward
 * start, stop, back and destroy events to Chartboost, AdColony and billing.
 */
package com.jaldevo.LegendDary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class LegendDary extends BaseGameActivity implements
		AdColonyV4VCListener, AdColonyAdAvailabilityListener, AdColonyAdListener {

	private native void initJNIBridge();
	private native void sendMessageBridge(String messageId, String key, String value);
	private static native void rewardUserForAdColony();
	
	static private LegendDary me;

	static {
		// The native library is loaded during class initialisation, before any native method such
		// as rewardUserForAdColony can be called.
		System.loadLibrary("cocos2dcpp");
	}

	// ACTIVITY CONSTANTS
	private final static int ACTIVITY_NONE = 0x0;
	private final static int ACTIVITY_KAKAO = 0x1;
	private final static int ACTIVITY_PURCHASE = 0x2;

	// BANNER CODE
	private final static int HANDLER_SHOW_ADS = 0x1;
	private final static int HANDLER_HIDE_ADS = 0x2;
	/**
	 * The handler's switch has cases only for codes 0x3, 0x4 and 0x5; a message with any other
	 * code, such as 0x1 or 0x2, is dropped without action.
	 */
	private final static int HANDLER_INTERSTITIAL_ADS = 0x3;
	private final static int HANDLER_ADCOLONY = 0x4;
	private final static int HANDLER_MORE_APPS = 0x5;
	private static boolean adsMustBeShown = false;
	private boolean adsLoaded = false;
	private final static String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private final static String AD_UNIT_RECT_ID = "YOUR_AD_UNIT_RECT_ID";

	/**
	 * Banner views are touched by hideAdmob and hideAdmobRect only when adsLoaded is true.
	 */
	private static AdView adView, adRectView;
	private static Handler handler;
	private static GLSurfaceView mGLView;
	/**
	 * Set through setActivityType and reset to ACTIVITY_NONE by both onResume and
	 * activityResultAction.
	 */
	private static int activityType = ACTIVITY_NONE;

	// CHARTBOOST CODE
	private Chartboost cb;

	// Game Higher Score Code
	private static String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
	/**
	 * Every static Games method casts this to LegendDary, so it must hold the activity assigned in
	 * onCreate.
	 */
	static Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Stored statically so that static methods called from native code can reach this
		// instance.
		me = this;
		GoogleBilling.setup(this, mGLView);

		mContext = this;

		// A Handler built with no looper argument binds to the current thread's looper, which is
		// the main thread inside onCreate, so the display methods run there whichever thread
		// posted the message.
		handler = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case HANDLER_INTERSTITIAL_ADS:
					displayInterstitial();
					break;

				case HANDLER_ADCOLONY:
					displayAdColonyVideo();
					break;
				case HANDLER_MORE_APPS:
					displayMoreApps();
					break;
				}

			};
		};

		// Chartboost configuration
		cb = Chartboost.sharedChartboost();
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		// Chartboost is initialised here, before onStart calls cb.onStart and startSession and
		// before any show call reaches cb.
		cb.onCreate(this, appId, appSignature, null);

		AdColony.configure(this, "version:1.4.5,store:google",
				"YOUR_ADCOLONY_APP_ID",
				"YOUR_ADCOLONY_ZONE_ID");
		// The same listeners are removed in onDestroy; between those two points this instance
		// receives reward and availability callbacks.
		AdColony.addV4VCListener(this);
		AdColony.addAdAvailabilityListener(this);
	}

	/**
	 * Safe to call from any thread because it only posts code 0x3; displayInterstitial then runs
	 * on the handler's thread.
	 */
	public static void showChartboost() {
		
		Log.d("Mayday", "show chartboost");
		
		Message msg = new Message();
		msg.what = HANDLER_INTERSTITIAL_ADS;
		handler.sendMessage(msg);
	}

	public static void showChartboostMoreApps(){
		Log.d("Mayday", "show chartboost more apps");
		Message msg = new Message();
		msg.what = HANDLER_MORE_APPS;
		handler.sendMessage(msg);
	}
	
	public static void showAdColonyVideo() {
		Message msg = new Message();
		msg.what = HANDLER_ADCOLONY;
		handler.sendMessage(msg);
	}

	public void displayInterstitial() {
		// Display an interstitial
		Log.d("Mayday", "display Interstitial");
		cb.showInterstitial();
	}

	public void displayMoreApps(){
		Log.d("Mayday", "display more apps");
		cb.showMoreApps();
	}
	
	public void displayAdColonyVideo() {
		Log.d("Legend Dary", "display Ad Colony");

		// Shows confirmation and results dialogs, and withListener(this) routes
		// onAdColonyAdStarted and onAdColonyAdAttemptFinished to this activity.
		AdColonyV4VCAd ad = new AdColonyV4VCAd("YOUR_ADCOLONY_ZONE_ID")
				.withConfirmationDialog().withResultsDialog().withListener(this);
		ad.show();
	}

	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		// Only a successful reward reaches native code; an unsuccessful reward does nothing.
		if (reward.success()) {
			rewardUserForAdColony();

		}
	}

	public void onAdColonyAdStarted(AdColonyAd ad) {
		Log.d("AdColony", "onAdColonyAdStarted");
	}

	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {

		// The checks run in order and only the first matching outcome shows a dialog; an attempt
		// that matches none of them shows no dialog and only logs.
		if (ad.notShown()) {

			AlertDialog adsAlert = new AlertDialog.Builder(this).create();
			adsAlert.setTitle("Ads not shown");
			adsAlert.setMessage("Try again, later.");
			adsAlert.show();
		} else if (ad.skipped()) {
			AlertDialog adsAlert = new AlertDialog.Builder(this).create();
			adsAlert.setTitle("Ads Skipped");
			adsAlert.setMessage("Try again, later.");
			adsAlert.show();
		}

		else if (ad.canceled()) {
			AlertDialog adsAlert = new AlertDialog.Builder(this).create();
			adsAlert.setTitle("Ads cancled");
			adsAlert.setMessage("Try again, later.");
			adsAlert.show();
		}

		else if (ad.noFill()) {
			AlertDialog adsAlert = new AlertDialog.Builder(this).create();
			adsAlert.setTitle("No Ads Fill");
			adsAlert.setMessage("Couldn't find ads. Try again, later.");
			adsAlert.show();
		}

		Log.d("AdColony", "onAdColonyAdAttemptFinished");
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available,
			String zone_id) {

		if (available) {
			Log.d("AdColony", "Ads available");
		} else {
			Log.d("AdColony", "Ads not available");
		}
	}

	public static void setActivityType(int type) {
		activityType = type;
	}

	public static void showTopAds() {

	}

	public static void showRectAds() {
	}

	public static void showAds() {

	}

	private void hideAdmob() {
		if (adsLoaded == true) {
			adView.setVisibility(View.INVISIBLE);
		}
		adsMustBeShown = false;
	}

	private void hideAdmobRect() {
		if (adsLoaded == true) {
			adRectView.setVisibility(View.INVISIBLE);
		}
		adsMustBeShown = false;
	}

	public static void destroyAds() {

	}

	public static void destroyRectAds() {

	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 5 red, 6 green and 5 blue bits, no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		mGLView = glSurfaceView;

		return glSurfaceView;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Coming back to the foreground always clears the recorded activity type.
		activityType = ACTIVITY_NONE;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded to GoogleBilling only while its isPurchasing flag is set; other
		// results, such as the 5001 request code, stop at super.
		if (GoogleBilling.isPurchasing) {
			GoogleBilling.activityResultAction(requestCode, resultCode, data);
		}
	}

	public void activityResultAction(int requestCode, int resultCode,
			Intent data) {
		activityType = ACTIVITY_NONE;
	}

	// Game Achievements Code

	public static void gameServicesSignIn() {

		((LegendDary) mContext).runOnUiThread(new Runnable() {
			// Runs on the UI thread. If the player is signed in, it opens the leaderboard;
			// otherwise it starts sign-in, whose outcome arrives in onSignInSucceeded or
			// onSignInFailed without opening the leaderboard.
			public void run() {
				if (((LegendDary) mContext).isSignedIn()) {

					Log.d("LegendDary", "Signed in");
					((LegendDary) mContext).showLeaderboards();
				} else {

					Log.d("LegendDary", "Not Signed in");
					((LegendDary) mContext).beginUserInitiatedSignIn();

				}
			}
		});
	}

	@Override
	public void onSignInFailed() {
		Log.d("LegendDary", "Sign In Failed");
	}

	@Override
	public void onSignInSucceeded() {
		Log.d("LegendDary", "Sign In Succeeded");
	}

	//Game Higher Score Code

	static public void updateTopScoreLeaderboard(int score) {

		// The formatted string is used only for the log line.
		String str = String.format("%d", score);

		Log.d("LegendDary score", str);
		
		// When the player is not signed in, the score is dropped without being queued.
		if (((LegendDary) mContext).isSignedIn()) {

			Games.Leaderboards.submitScore(((LegendDary) mContext).getApiClient(),LEADERBOARD_ID, score);
			
		}
	}

	static public void updateAchievement(String achievementName, int type) {

		
        if (((LegendDary)mContext).isSignedIn()) {
        	
        	if(achievementName.equals("B_H") || 
        	   achievementName.equals("B_M") || 
        	   achievementName.equals("SS_F") || 
        	   achievementName.equals("F_M") || 
        	   achievementName.equals("M_H") ||
        	   achievementName.equals("SC") ||
        	   achievementName.equals("C_G") ||
        	   achievementName.equals("F_F") ||
        	   achievementName.equals("BB_Q") ||
        	   achievementName.equals("P_S") ||
        	   achievementName.equals("E_S") ||
        	   achievementName.equals("DC") ||
        	   achievementName.equals("Q_B") ||
        	   achievementName.equals("AR") ||
        	   achievementName.equals("BK") ||
        	   achievementName.equals("RM") ||
        	   achievementName.equals("W_M") ||
        	   achievementName.equals("F_S")){
        		
        	}
        	
			// Every signed-in call adds one step to the achievement whose id is achievementName.
			Games.Achievements.increment(((LegendDary) mContext).getApiClient(), achievementName, 1);
				

		
        }
	}

	static public void showLeaderboards() {
		((LegendDary) mContext).runOnUiThread(new Runnable() {
			// Leaderboards and achievements share request code 5001, so onActivityResult cannot
			// tell their results apart.
			public void run() {
				
				((LegendDary) mContext).startActivityForResult(
						Games.Leaderboards.getLeaderboardIntent(
								((LegendDary) mContext).getApiClient(),
								LEADERBOARD_ID),5001);
	
			}

		});
	}

	static public void showAchievements() {
		((LegendDary) mContext).runOnUiThread(new Runnable() {
			public void run() {
				((LegendDary) mContext).startActivityForResult(

				Games.Achievements.getAchievementsIntent(((LegendDary) mContext)
						.getApiClient()), 5001);
				

			}

		});
	}

	public void onDestroy() {
		super.onDestroy();
		// The billing connection is unbound only when GoogleBilling holds one.
		if (GoogleBilling.mServiceConn != null)
			unbindService(GoogleBilling.mServiceConn);
		cb.onDestroy(this);
		AdColony.removeV4VCListener(this);
		AdColony.removeAdAvailabilityListener(this);
	}

	protected void onStart() {
		super.onStart();
		// Chartboost's onStart comes before startSession, following the order the library expects.
		cb.onStart(this);
		cb.startSession();
	}

	protected void onStop() {
		super.onStop();
		cb.onStop(this);
		
	}

	public void onPause() {
		super.onPause();
		
	}

	/**
	 * When Chartboost does not consume the press, the superclass handles it.
	 */
	public void onBackPressed() {
		// If an interstitial is on screen, close it.
		if (cb.onBackPressed())
			return;
		else
			super.onBackPressed();
	}

}
