/*
 * Hosts a Cocos2d-x game as an Android activity and connects it to ads, billing and Google Play
 * Games. Static methods, which can be called without an instance, reach the single live activity
 * through static fields that onCreate sets (me, mContext, handler). They either post a message to
 * the main-thread handler or use runOnUiThread. A rewarded AdColony video runs this way:
 * showAdColonyVideo posts a message, the handler calls displayAdColonyVideo, and a successful
 * reward is passed to native code through rewardUserForAdColony. Purchase results reach
 * GoogleBilling from onActivityResult, while leaderboards and achievements use the signed-in API
 * client from BaseGameActivity.
 */
package com.MiviVia.LegendDary;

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
import com.jaldevo.LegendDary.BaseGameActivity;
import com.jaldevo.LegendDary.GoogleBilling;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class LegendDary extends BaseGameActivity implements AdColonyV4VCListener, AdColonyAdAvailabilityListener, AdColonyAdListener {
    /**
     * Set to the running activity in onCreate; the handler dispatches through it, so the static
     * show methods depend on onCreate having run first.
     */
    private static LegendDary me;
    /**
     * The same activity as a Context; the Game Services statics cast it back to LegendDary, so
     * they cannot work before onCreate assigns it.
     */
    static Context mContext;
    /**
     * Assigned in onCreateView to the surface created there.
     */
    private static GLSurfaceView mGLView;
    private Chartboost cb;
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private static final String AD_UNIT_RECT_ID = "YOUR_AD_UNIT_RECT_ID";

    private static AdView adView;
    private static AdView adRectView;
    /**
     * Guards the setVisibility calls in hideAdmob and hideAdmobRect, so ad views are only touched
     * once this is true.
     */
    private boolean adsLoaded = false;
    private static boolean adsMustBeShown = false;

    /**
     * Values for Message.what, matched by the switch in the handler created in onCreate.
     */
    private static final int HANDLER_SHOW_ADS = 1;
    private static final int HANDLER_HIDE_ADS = 2;
    private static final int HANDLER_INTERSTITIAL_ADS = 3;
    private static final int HANDLER_ADCOLONY = 4;
    private static final int HANDLER_MORE_APPS = 5;
    
    /**
     * Created in onCreate on the main thread, so handleMessage runs on the UI thread even when a
     * message was posted from another thread.
     */
    private static Handler handler;
    
    private static final int ACTIVITY_NONE = 0;
    private static final int ACTIVITY_KAKAO = 1;
    private static final int ACTIVITY_PURCHASE = 2;
    /**
     * Set through setActivityType and reset to ACTIVITY_NONE in onResume and activityResultAction.
     */
    private static int activityType = ACTIVITY_NONE;
    
	static{
		// Loads the native game library when the class is initialised, before any of the native
		// methods below can be bound and called.
		System.loadLibrary("cocos2dcpp");
	}
	
	private native void sendMessageBridge(String protocol, String method, String params);
    private native void initJNIBridge();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the handler is built because handleMessage calls methods on this instance.
        me = this;
        
        GoogleBilling.setup(this, mGLView);
        
        mContext = this;
        
        // A Handler built without a Looper binds to the current thread's looper, which is the main
        // thread during onCreate.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                switch(msg.what){
        		case HANDLER_INTERSTITIAL_ADS:
                    me.displayInterstitial();
                    break;
                    
                case HANDLER_ADCOLONY:
                	me.displayAdColonyVideo();
                	break;
                	
                case HANDLER_MORE_APPS:
                	me.displayMoreApps();

                default:
                    break;
                }
            }
        };

        // Configures AdColony before the listeners are added; displayAdColonyVideo builds its ad
        // with the same zone string passed here.
        AdColony.configure(this, "version:1.4.5,store:google",
                "YOUR_ADCOLONY_APP_ID",
                "YOUR_ADCOLONY_ZONE_ID");
        AdColony.addV4VCListener(this);
        AdColony.addAdAvailabilityListener(this);
    }
    
	public static void showChartboost() {
    }
	
	 public static void showChartboostMoreApps() {
	    }
	
	/**
	 * Posts a message rather than showing the ad directly, so the SDK call happens on the UI
	 * thread; the handler must already exist.
	 */
	public static void showAdColonyVideo() {
		Message msg = new Message();
        msg.what = HANDLER_ADCOLONY;
        handler.sendMessage(msg);

	}
	
	public void displayInterstitial(){
		Log.d ("Mayday", "display Interstitial");
    }
    
	public void displayMoreApps(){
		Log.d ("Mayday", "display more apps");
	}
	
	public void displayAdColonyVideo(){
		Log.d ("Legend Dary", "display Ad Colony");
		// The confirmation and results dialogs are added by the SDK around the video, and
		// withListener(this) sends the start and attempt-finished callbacks to this activity.
		AdColonyV4VCAd ad = new AdColonyV4VCAd ("YOUR_ADCOLONY_ZONE_ID");
        
		ad.withConfirmationDialog().withResultsDialog().withListener(this);
		ad.show();
	}
	
	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward rewards) {
		// The reward reaches native code only when AdColony reports success; failed rewards are
		// ignored.
		if (rewards.success())
		{
			rewardUserForAdColony();
		}
	}
	
	/**
	 * Implemented in the native library, which applies the reward inside the game.
	 */
	private native static void rewardUserForAdColony();
	
	public void onAdColonyAdStarted(AdColonyAd ad) {
		Log.d ("AdColony", "onAdColonyAdStarted");
	}

	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		// The outcome flags are checked in a fixed order, and only the first that matches shows a
		// dialog; if none match, the attempt is only logged.
		if (ad.notShown())
		{
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Ads not shown");
			
			alertDialog.setMessage("Try again, later.");
			
			// Showing Alert Message
			alertDialog.show();
		}
		else if (ad.skipped())
		{
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Ads Skipped");
			
			// Setting Dialog Message
			alertDialog.setMessage("Try again, later.");
			
			// Showing Alert Message
			alertDialog.show();

		}
		else if (ad.canceled())
		{
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Ads cancled");
			
			// Setting Dialog Message
			alertDialog.setMessage("Try again, later.");
			
			// Showing Alert Message
			alertDialog.show();
		}
		else if (ad.noFill())
		{
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("No Ads Fill");
			alertDialog.setMessage("Couldn't find ads. Try again, later.");
			alertDialog.show();
		}
		Log.d ("AdColony", "onAdColonyAdAttemptFinished");
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
		if(available)
		{
			Log.d ("AdColony", "Ads available");
		}
		else
		{
			Log.d ("AdColony", "Ads not available");
		}
	}
	
	public static void setActivityType (int type){
		activityType = type;
	}
	

	public static void showTopAds() {
    }
	
	public static void showRectAds() {
    }
	
	public static void showAds() {
    }
     
    private void hideAdmob(){
    	// The view is hidden only after ads have loaded, but adsMustBeShown is cleared in either
    	// case.
    	if (adsLoaded)
    	{
	    	adView.setVisibility(View.INVISIBLE);
    	}
        adsMustBeShown = false;
    }
    
    private void hideAdmobRect(){
    	if (adsLoaded)
    	{
    		adRectView.setVisibility(View.INVISIBLE);
      	}
      adsMustBeShown = false;
  }
    
    public static void destroyAds(){
    }	

    public static void destroyRectAds(){
    }	

    @Override	
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
 
        // LegendDary should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        mGLView = glSurfaceView;
 
        return glSurfaceView;
    }

	// Google PlayStore & Game Services 관련
    //Google PlayStore & Game Services related
	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the foreground clears any pending activity type.
		activityType = ACTIVITY_NONE;
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to billing only while a purchase is in progress, so other results,
		// such as request code 5001, stop here.
		if (GoogleBilling.isPurchasing)
		{
			GoogleBilling.activityResultAction (requestCode, resultCode, data);
		}
	}
	
	public void activityResultAction (int requestCode, int resultCode, Intent data)
	{
		activityType = ACTIVITY_NONE;
	}
	
	/**
	 * On the UI thread, shows leaderboards if the player is signed in and otherwise starts
	 * sign-in, so the player has to call this again after signing in to see the board.
	 */
	public static void gameServicesSignIn ()
	{
		((LegendDary) mContext).runOnUiThread (new Runnable () 
		{
			@Override
			public void run()
			{
				if (((LegendDary) mContext).isSignedIn() == true)
				{
					Log.d ("LegendDary", "Signed in");
					((LegendDary) mContext).showLeaderboards();
				}
				else
				{
					Log.d ("LegendDary", "Not Signed in");
					((LegendDary) mContext).beginUserInitiatedSignIn ();
				}
				
			}
		});
	}

	private static String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

	public static void updateTopScoreLeaderboard(int score)
	{
		// The formatted string is used only for the log line.
		String scoreInStringFormat = String.format("%d", score);
		Log.d ("LegendDary score", scoreInStringFormat);
		// The score is submitted only while the player is signed in; otherwise nothing is sent.
		if (((LegendDary) mContext).isSignedIn())
		{
			Games.Leaderboards.submitScore(((LegendDary) mContext).getApiClient(), LEADERBOARD_ID, score);
		}
	}

	public static void updateAchievement(String aid, int progress) {
		
	    // When the player is signed in, the achievement named by aid is incremented by one step on
	    // each call.
	    if (((LegendDary) mContext).isSignedIn()) {
	        if(aid.equals("B_H") || aid.equals("B_M") || aid.equals("SS_F") || aid.equals("F_M") || aid.equals("M_H") || aid.equals("SC") || aid.equals("C_G") || aid.equals("F_F") || aid.equals("BB_Q") || aid.equals("P_S") || aid.equals("E_S") || aid.equals("DC") || aid.equals("Q_B") || aid.equals("AR") || aid.equals("BK") || aid.equals("RM") || aid.equals("W_M") || !aid.equals("F_S")){
	        }
	        Games.Achievements.increment(((LegendDary) mContext).getApiClient(), aid, 1);
	    }
	}

	/**
	 * Opens the leaderboard screen with request code 5001, and its result comes back through
	 * onActivityResult.
	 */
	public static void showLeaderboards ()
	{
		((LegendDary) mContext).runOnUiThread (new Runnable () 
		{
			@Override
			public void run ()
			{
				((LegendDary) mContext).startActivityForResult(Games.Leaderboards
						.getLeaderboardIntent(((LegendDary) mContext).getApiClient(), LEADERBOARD_ID), 5001);
			}
		});
	}
	
	/**
	 * Same flow as showLeaderboards, but for the achievements screen.
	 */
	public static void showAchievements ()
	{
		((LegendDary) mContext).runOnUiThread (new Runnable () 
		{
			@Override
			public void run ()
			{
				((LegendDary) mContext).startActivityForResult(Games.Achievements
						.getAchievementsIntent(((LegendDary) mContext).getApiClient()), 5001);
			}
		});
	}
	
	// 로그인 실패.
    //Sign in failed.
	@Override
	public void onSignInFailed() {
		Log.d ("LegendDary", "Sign In Failed");
	}

	// 로그인 성공.
    //Sign in succeeded.
	@Override
	public void onSignInSucceeded() {
		Log.d ("LegendDary", "Sign In Succeeded");
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		// Unbinds the billing service only if GoogleBilling holds a connection.
		if(null != GoogleBilling.mServiceConn) {
			unbindService(GoogleBilling.mServiceConn);
		}
		// Removes the AdColony listeners added in onCreate so the SDK no longer calls back into
		// this destroyed activity.
		AdColony.removeV4VCListener(this);
		AdColony.removeAdAvailabilityListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
}
