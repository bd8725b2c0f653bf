/*
 * Hosts the cocos2d-x game as its Android activity and links the native game code to in-app
 * billing, the Kakao plugin and several ad SDKs. onCreate sets everything up in turn: billing, the
 * JNI bridge, an AdMob banner, a UI-thread Handler, Chartboost and AdColony listeners. Native code
 * asks for UI changes through static methods that post messages to that Handler, because views may
 * only change on the UI thread. sendMessage passes plugin calls back to native code on the GL
 * thread. Several callbacks read the shared GoogleBilling.isPurchasing flag to hold back bridge
 * traffic and to route activity results to billing during a purchase.
 */
package com.jaldevo.LegendDaryKakao;

import android.app.AlertDialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jaldevo.LegendDary.GoogleBilling;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.kakao.api.Logger;
import com.kakao.cocos2dx.plugin.KakaoAndroidInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class LegendDaryKakao extends Cocos2dxActivity implements KakaoAndroidInterface, AdColonyV4VCListener, AdColonyAdAvailabilityListener {

    /**
     * Values for activityType; setActivityType stores any int without checking it against these,
     * and onResume and activityResultAction both put it back to ACTIVITY_NONE.
     */
    private static final int ACTIVITY_NONE = 0;
    private static final int ACTIVITY_KAKAO = 1;
    private static final int ACTIVITY_PURCHASE = 2;

    private static final int HANDLER_SHOW_ADS = 1;
    private static final int HANDLER_SHOW_TOP_ADS = 2;
    private static final int HANDLER_SHOW_RECT_ADS = 3;
    private static final int HANDLER_HIDE_ADS = 4;
    private static final int HANDLER_HIDE_RECT_ADS = 5;

    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private static final String AD_UNIT_RECT_ID = "YOUR_RECT_AD_UNIT_ID";

    /**
     * Records whether the game last asked for the banner, set by showAdmob and cleared by
     * hideAdmob.
     */
    private static boolean adsMustBeShown = false;
    private static int activityType = ACTIVITY_NONE;
    private static AdView adView;
    private static AdView adRectView;
    /**
     * Becomes true once loadAdmob has attached adView to the content, so the view is added only
     * once; it is per instance, unlike the static adView.
     */
    private boolean adsLoaded = false;
    /**
     * Created in onCreate; the static show methods dereference it, so they must not run before the
     * activity has been created.
     */
    private static Handler handler;
    private static LegendDaryKakao me;
    private static GLSurfaceView mGLView;
    private Chartboost cb;

    static {
        // Loads the native game library when the class is first initialised, before any native
        // method below can be called.
        System.loadLibrary("cocos2dcpp");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        // required for google in-app
        GoogleBilling.setup(this, mGLView);
        initJNIBridge();

        // advertisement sdk
        // Create an ad.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();

        // Starts loading the banner now, before it is in the layout; the view is attached only
        // when showAdmob first runs.
        adView.loadAd(adRequest);

        //Add a message handler to handle UI items.  Android only allows
        //UI changes to be made in the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the thread that created the Handler, which is the UI thread since it is
                // built in onCreate.
                switch (msg.what) {
                    case HANDLER_SHOW_ADS:
                        showAdmob();
                        break;

                    case HANDLER_HIDE_ADS:
                        hideAdmob();
                        break;
                }
            }
        };

        cb = Chartboost.sharedChartboost();
        String appId = "YOUR_CHARTBOOST_APP_ID";
        String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
        cb.onCreate(this, appId, appSignature, null);
        // Requests an interstitial right after setup; onStart requests another each time the
        // activity starts.
        cb.showInterstitial();
        // The second argument is the client options string with app version and store; the next
        // two are the app and zone identifiers.
        AdColony.configure( this, "version:1.4.5,store:google",
                "YOUR_ADCOLONY_APP_ID",
                "YOUR_ADCOLONY_ZONE_ID");

        // Registers this activity for reward and availability callbacks; onDestroy removes both
        // registrations.
        AdColony.addV4VCListener(this);
        AdColony.addAdAvailabilityListener(this);
    }

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
        // Only a successful reward reaches native code; an unsuccessful one is dropped without
        // notice.
        if (reward.success()) {
            LegendDaryKakao.rewardUserForAdColony();
        }
    }


    public void onAdColonyAdStarted(AdColonyAd ad) {
        Log.d("AdColony", "onAdColonyAdStarted");
    }

    // These methods can be used to notify the user if a video ad is not shown when requested.
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        // Outcomes are checked in this order and only the first that matches shows a dialog; an
        // attempt matching none of them is only logged.
        if (ad.notShown()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Ads not shown");
            alertDialog.setMessage("Try again, later.");
            alertDialog.show();
        } else if (ad.skipped()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Ads Skipped");
            alertDialog.setMessage("Try again, later.");
            alertDialog.show();
        } else if (ad.canceled()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Ads cancled");
            alertDialog.setMessage("Try again, later.");
            alertDialog.show();
        } else if (ad.noFill()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("No Ads Fill");
            alertDialog.setMessage("Couldn't find ads. Try again, later.");
            alertDialog.show();
        }
        Log.d("AdColony", "onAdColonyAdAttemptFinished");
    }

    // This method is used to notify the user if an ad is available.
    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
        // Shows a dialog on every availability change from any zone, since zone_id is not
        // examined.
        if(available) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Ads available");
            alertDialog.setMessage(" Try again, later.");
            alertDialog.show();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Ads not available");
            alertDialog.setMessage("Couldn't find ads. Try again, later.");
            alertDialog.show();
        }
    }

    private void loadAdmob() {
        // Anchors the banner at the bottom centre over the game view at its natural size; adding
        // the same view a second time would fail because it already has a parent, which adsLoaded
        // prevents.
        addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        adsLoaded = true;
    }

    /**
     * The first call puts the banner on the content through loadAdmob; later calls make it
     * visible again. adsMustBeShown is set either way, to record that the game asked for ads.
     */
    private void showAdmob() {
        if (adsLoaded) {
            adView.setVisibility(View.VISIBLE);
        } else {
            loadAdmob();
        }
        adsMustBeShown = true;
    }

    public static void setActivityType(int type) {
        activityType = type;
    }

    private static native void rewardUserForAdColony();


    public static void showTopAds() {
        Message msg = new Message();
        msg.what = HANDLER_SHOW_TOP_ADS;
        handler.sendMessage(msg);
    }

    public static void showRectAds() {
        Message msg = new Message();
        msg.what = HANDLER_SHOW_RECT_ADS;
        handler.sendMessage(msg);
    }

    /**
     * Can be called from any thread, such as native code: it only posts HANDLER_SHOW_ADS, and
     * showAdmob then runs later on the UI thread.
     */
    public static void showAds() {
        Message msg = new Message();
        msg.what = HANDLER_SHOW_ADS;
        handler.sendMessage(msg);
    }

    private void hideAdmob() {
        adsMustBeShown = false;
    }

    public static void destroyAds() {

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // LegendDaryKakao should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // Stored statically; GoogleBilling.setup receives whatever mGLView holds at the moment
        // onCreate calls it.
        mGLView = glSurfaceView;

        return glSurfaceView;
    }

    @Override
    public void sendMessage(final String target, final String method, final String params) {
        // Moves the call onto the GL thread so the native bridge runs with the renderer. The
        // purchase flag is read when the Runnable runs, not when it is queued, so a message queued
        // just before a purchase starts is dropped.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (GoogleBilling.isPurchasing == false) {
                    Logger.getInstance().i("sendMessage target: " + target + "method: " + method + "params: " + params);
                    sendMessageBridge(target, method, params);
                } else {
                    Logger.getInstance().i("** tried sendMessage but is purchasing.");
                }
            }
        });
    }

    @Override
    public void kakaoCocos2dxExtension(String params) {
        // Only logs; in neither branch is anything forwarded to native code.
        if (GoogleBilling.isPurchasing == true) {
            Logger.getInstance().i("kakaoCocos2dxExtension tried but is purchasing");
        } else {
            Logger.getInstance().i("kakaoCocos2dxExtension params: " + params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().i("on resume");
        AdColony.resume( this );

        if (GoogleBilling.isPurchasing == false) {
            Logger.getInstance().i("onResume kakao activity");
        } else {
            Logger.getInstance().i("onResume non kakao activity");
        }
        Logger.getInstance().i("onResume: return to ACTIVITY_NONE");
        // Reset on every resume whatever the purchase flag says, so returning from a Kakao or
        // purchase activity always leaves activityType at ACTIVITY_NONE.
        activityType = ACTIVITY_NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // During a purchase the result is forwarded to GoogleBilling; otherwise it is only logged
        // here, after the base class has handled it.
        if (GoogleBilling.isPurchasing == false) {
            Logger.getInstance().i("onActivityResult kakao activity");
        } else {
            GoogleBilling.activityResultAction(requestCode, resultCode, data);
            Logger.getInstance().i("onActivityResult non kakao activity");
        }
    }

    public void activityResultAction(int requestCode, int resultCode, Intent data) {
        if (!GoogleBilling.isPurchasing) {
            Logger.getInstance().i("onActivityResult: return to ACTIVITY_NONE");
        }
        // Resets the type whether or not a purchase is in progress; only the log line depends on
        // the flag.
        activityType = ACTIVITY_NONE;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only when billing has set a service connection; for a null one there is nothing
        // to release.
        if (GoogleBilling.mServiceConn != null) {
            this.unbindService(GoogleBilling.mServiceConn);
        }
        cb.onDestroy(this);
        AdColony.removeV4VCListener(this);
        AdColony.removeAdAvailabilityListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards the start to Chartboost before opening a session and requesting an
        // interstitial, so one is requested on every start and not only at creation.
        cb.onStart(this);
        cb.startSession();
        cb.showInterstitial();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cb.onStop(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with AdColony.resume in onResume so AdColony knows when the activity leaves the
        // foreground.
        AdColony.pause();
    }


    @Override
    public void onBackPressed() {
        // When Chartboost reports that it handled the press nothing else happens; otherwise the
        // default back behaviour runs.
        if (cb.onBackPressed()) {
        } else{
            super.onBackPressed();
        }
    }


    /**
     * Implemented in the cocos2dcpp library loaded by the static block, and called once from
     * onCreate.
     */
    private native void initJNIBridge();

    /**
     * Native side of sendMessage, reached only from the Runnable that sendMessage queues on the GL
     * thread.
     */
    private native void sendMessageBridge(String target, String method, String params);

}
