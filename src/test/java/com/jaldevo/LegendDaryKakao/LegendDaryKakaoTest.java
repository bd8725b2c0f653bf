/*
 * Robolectric tests of the LegendDaryKakao activity, which adds an AdMob banner and a JNI message
 * bridge to the LegendDary features. ShadowLegendDaryKakao replaces the reward call with a
 * counter, and the bridge setup and send with fields the tests read. ShadowGoogleBilling records
 * what a purchase tells the game. launch resets those statics, since they outlive each test, then
 * builds the activity and runs its main looper.
 */
package com.jaldevo.LegendDaryKakao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.jaldevo.LegendDary.GoogleBilling;
import com.jaldevo.LegendDary.PayingBillingService;
import com.jaldevo.LegendDary.ShadowGoogleBilling;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCReward;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static com.jaldevo.LegendDary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LegendDaryKakaoTest.ShadowLegendDaryKakao.class, ShadowGoogleBilling.class})
public class LegendDaryKakaoTest {

	@Implements(LegendDaryKakao.class)
	public static class ShadowLegendDaryKakao extends ShadowActivity {
		static int rewards;
		static boolean bridgeSetUp;
		/**
		 * Last message sent to the bridge, joined as target/method/params; null means nothing was
		 * sent.
		 */
		static String bridged;

		@Implementation
		protected static void rewardUserForAdColony() {
			rewards++;
		}

		@Implementation
		protected void initJNIBridge() {
			bridgeSetUp = true;
		}

		@Implementation
		protected void sendMessageBridge(String target, String method, String params) {
			bridged = target + "/" + method + "/" + params;
		}
	}

	private ActivityController<LegendDaryKakao> controller;
	private LegendDaryKakao activity;

	@Before
	public void launch() {
		ShadowLegendDaryKakao.rewards = 0;
		ShadowLegendDaryKakao.bridgeSetUp = false;
		ShadowLegendDaryKakao.bridged = null;
		ShadowGoogleBilling.paid = null;
		controller = Robolectric.buildActivity(LegendDaryKakao.class).setup();
		activity = controller.get();
		idle();
	}

	@Test
	public void launchShowsTheGameViewBindsBillingLoadsTheBannerAndSetsUpTheBridge() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(GoogleBilling.mServiceConn));
		assertEquals(1, logged("Chartboost", "session started for YOUR_CHARTBOOST_APP_ID"));
		assertEquals(1, logged("AdView", "banner YOUR_AD_UNIT_ID loaded"));
		assertTrue(ShadowLegendDaryKakao.bridgeSetUp);
	}

	@Test
	public void closeUnbindsBilling() {
		controller.destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(GoogleBilling.mServiceConn));
	}

	@Test
	public void interstitialShowsAtCreateAndStartAndBackPressClosesItFirst() {
		// Two interstitials are logged by the time setup is done: one at create and one at start.
		assertEquals(2, logged("Chartboost", "showing interstitial"));
		// Chartboost takes the first back press to close its interstitial, so only the second one
		// finishes the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showAdsPutsTheBannerOnScreen() {
		LegendDaryKakao.showAds();
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner is the content view's second child, after the game view.
		View banner = content.getChildAt(1);
		assertTrue(banner instanceof AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void sendMessageReachesTheBridgeUnlessPurchasing() {
		activity.sendMessage("target", "method", "params");
		assertEquals("target/method/params", ShadowLegendDaryKakao.bridged);

		ShadowLegendDaryKakao.bridged = null;
		// While a purchase is open, a message must not reach the bridge; finally clears the static
		// flag so later tests start with no purchase open.
		GoogleBilling.isPurchasing = true;
		try {
			activity.sendMessage("target", "method", "params");
			assertNull(ShadowLegendDaryKakao.bridged);
		} finally {
			GoogleBilling.isPurchasing = false;
		}
	}

	@Test
	public void kakaoExtensionLogsItsParams() {
		activity.kakaoCocos2dxExtension("{\"a\":1}");
		assertEquals(1, logged("Kakao", "kakaoCocos2dxExtension params: {\"a\":1}"));
	}

	@Test
	public void adAvailabilityShowsADialog() {
		// This activity reports ad availability with a dialog, where LegendDary writes a log line.
		assertEquals("Ads available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void videoRewardReachesTheGameOnlyOnSuccess() {
		// The video is shown directly and the looper is not run, so the reward must be counted
		// within show.
		new AdColonyV4VCAd("YOUR_ADCOLONY_ZONE_ID").show();
		assertTrue(ShadowLegendDaryKakao.rewards > 0);

		ShadowLegendDaryKakao.rewards = 0;
		activity.onAdColonyV4VCReward(new AdColonyV4VCReward(false));
		assertEquals(0, ShadowLegendDaryKakao.rewards);
	}

	@Test
	public void recreatedActivityIsNotRewardedTwice() {
		new AdColonyV4VCAd("YOUR_ADCOLONY_ZONE_ID").show();
		int rewards = ShadowLegendDaryKakao.rewards;
		// After recreation, one more video must give the same count as before, so the old activity
		// adds no reward.
		controller.recreate();
		ShadowLegendDaryKakao.rewards = 0;
		new AdColonyV4VCAd("YOUR_ADCOLONY_ZONE_ID").show();
		assertEquals(rewards, ShadowLegendDaryKakao.rewards);
	}

	@Test
	public void videoNotShownShowsItsDialog() {
		activity.onAdColonyAdAttemptFinished(new AdColonyAd());
		assertEquals("Ads not shown", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void cancelledPurchaseTellsTheGameItFailed() {
		// Only its registration matters here: the new activity's bind connects to it.
		new PayingBillingService(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(LegendDaryKakao.class).setup().get();
		idle();

		GoogleBilling.purchase("gem");
		assertTrue(GoogleBilling.isPurchasing);
		assertNull(ShadowGoogleBilling.paid);
		// A cancelled buy screen with no data is answered unpaid, using the product id saved by
		// purchase.
		activity.onActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertFalse(GoogleBilling.isPurchasing);
		assertEquals("gem", ShadowGoogleBilling.productId);
		assertEquals(Boolean.FALSE, ShadowGoogleBilling.paid);
	}
}
