/*
 * Robolectric tests of the LegendDary activity with both its ad SDKs and billing: launch and
 * close, Chartboost interstitials and more apps, AdColony video outcomes, Play games sign-in and
 * screens, and GoogleBilling purchases. ShadowGoogleBilling takes the place of the native
 * purchaseResult, so a test reads what the game would be told from its static fields. launch
 * resets those fields and the reward counter, because statics outlive each test. Purchase tests
 * either leave the bind without a service or register PayingBillingService before building a new
 * activity.
 */
package com.jaldevo.LegendDary;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.jirbo.adcolony.AdColonyAd;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.jaldevo.LegendDary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LegendDaryTest.ShadowLegendDary.class, ShadowGoogleBilling.class})
public class LegendDaryTest {

	@Implements(LegendDary.class)
	public static class ShadowLegendDary extends ShadowActivity {
		static int rewards;

		@Implementation
		protected static void rewardUserForAdColony() {
			rewards++;
		}
	}

	private ActivityController<LegendDary> controller;
	private LegendDary activity;

	@Before
	public void launch() {
		ShadowLegendDary.rewards = 0;
		// Null means the game was told nothing, which the 5001 result test relies on.
		ShadowGoogleBilling.paid = null;
		controller = Robolectric.buildActivity(LegendDary.class).setup();
		activity = controller.get();
		idle();
	}

	@Test
	public void launchShowsTheGameViewBindsBillingAndStartsChartboost() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(GoogleBilling.mServiceConn));
		assertEquals(1, logged("Chartboost", "session started for YOUR_CHARTBOOST_APP_ID"));
	}

	@Test
	public void closeUnbindsBillingOnlyWhenItWasBound() {
		controller.destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(GoogleBilling.mServiceConn));

		// Makes the next bind to the billing action fail, so setup leaves mServiceConn null and
		// destroy must still run without a connection to unbind.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		ActivityController<LegendDary> unbound = Robolectric.buildActivity(LegendDary.class).setup();
		assertNull(GoogleBilling.mServiceConn);
		unbound.destroy();
	}

	@Test
	public void backPressClosesAnInterstitialBeforeItLeaves() {
		LegendDary.showChartboost();
		idle();
		assertEquals(1, logged("Chartboost", "showing interstitial"));
		// The first back press is taken by Chartboost to close the interstitial, so the activity
		// stays; the second press leaves.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreAppsAreShown() {
		LegendDary.showChartboostMoreApps();
		idle();
		assertEquals(1, logged("Chartboost", "showing more apps"));
	}

	@Test
	public void videoRewardsTheGameOnlyOnSuccess() {
		LegendDary.showAdColonyVideo();
		idle();
		assertEquals(1, logged("AdColony", "onAdColonyAdStarted"));
		assertTrue(ShadowLegendDary.rewards > 0);

		ShadowLegendDary.rewards = 0;
		activity.onAdColonyV4VCReward(new AdColonyV4VCReward(false));
		assertEquals(0, ShadowLegendDary.rewards);
	}

	@Test
	public void recreatedActivityIsNotRewardedTwice() {
		LegendDary.showAdColonyVideo();
		idle();
		int rewards = ShadowLegendDary.rewards;
		controller.recreate();
		ShadowLegendDary.rewards = 0;
		LegendDary.showAdColonyVideo();
		idle();
		assertEquals(rewards, ShadowLegendDary.rewards);
	}

	// Builds an ad whose outcome flags are fixed, to drive each branch of the outcome dialogs.
	private static AdColonyAd ad(final boolean notShown, final boolean skipped, final boolean canceled, final boolean noFill) {
		return new AdColonyAd() {
			public boolean notShown() { return notShown; }
			public boolean skipped() { return skipped; }
			public boolean canceled() { return canceled; }
			public boolean noFill() { return noFill; }
		};
	}

	@Test
	public void videoOutcomeShowsTheFirstMatchingDialogOnly() {
		String[] titles = {"Ads not shown", "Ads Skipped", "Ads cancled", "No Ads Fill"};
		// Each ad clears one more leading flag, so the titles show the order of precedence: not
		// shown, then skipped, then canceled, then no fill. For example, the third ad has canceled
		// and noFill set, and only the canceled dialog appears.
		AdColonyAd[] ads = {ad(true, true, true, true), ad(false, true, true, true), ad(false, false, true, true), ad(false, false, false, true)};
		for (int i = 0; i < ads.length; i++) {
			activity.onAdColonyAdAttemptFinished(ads[i]);
			// Exactly one more dialog per outcome, so no ad shows two dialogs.
			assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
			assertEquals(titles[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		// An ad with no flag set adds no dialog.
		activity.onAdColonyAdAttemptFinished(ad(false, false, false, false));
		assertEquals(ads.length, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void adAvailabilityIsLogged() {
		assertEquals(1, logged("AdColony", "Ads available"));
	}

	@Test
	public void signInStartsSignInThenOpensTheLeaderboard() {
		addGoogleAccount();
		LegendDary.gameServicesSignIn();
		assertEquals(1, logged("LegendDary", "Sign In Succeeded"));
		// Now signed in, so this call opens the leaderboard instead of signing in again.
		LegendDary.gameServicesSignIn();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", screen.intent.getAction());
		assertEquals(5001, screen.requestCode);
	}

	@Test
	public void withoutSignInTheSignInFailsAndScoresAreDropped() {
		LegendDary.gameServicesSignIn();
		assertEquals(1, logged("LegendDary", "Sign In Failed"));
		LegendDary.updateTopScoreLeaderboard(42);
		assertTrue(ShadowLog.getLogsForTag("Games").isEmpty());
	}

	@Test
	public void scoreIsSubmittedWhenSignedIn() {
		addGoogleAccount();
		activity.beginUserInitiatedSignIn();
		LegendDary.updateTopScoreLeaderboard(42);
		assertEquals(1, logged("Games", "score 42 submitted to leaderboard YOUR_LEADERBOARD_ID"));
	}

	@Test
	public void achievementGetsOneStepWhenSignedIn() {
		addGoogleAccount();
		activity.beginUserInitiatedSignIn();
		LegendDary.updateAchievement("B_H", 3);
		// Asked for 3, yet the log must show a single step.
		assertEquals(1, logged("Games", "achievement B_H incremented by 1"));
	}

	@Test
	public void screensStartForResult5001AndTheirResultsSkipBilling() {
		LegendDary.showLeaderboards();
		ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
		LegendDary.showAchievements();
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", leaderboard.intent.getAction());
		assertEquals(5001, leaderboard.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
		assertEquals(5001, achievements.requestCode);

		// A result for the games screens' code must not reach the billing callback, so paid stays
		// null.
		activity.onActivityResult(5001, Activity.RESULT_OK, null);
		assertNull(ShadowGoogleBilling.paid);
	}

	@Test
	public void purchaseWithoutABillingAppAnswersUnpaid() {
		GoogleBilling.purchase("gem");
		assertFalse(GoogleBilling.isPurchasing);
		assertEquals("gem", ShadowGoogleBilling.productId);
		assertEquals(Boolean.FALSE, ShadowGoogleBilling.paid);
	}

	@Test
	public void paidPurchaseIsConsumedAndTellsTheGame() {
		// Registered before the new activity is built, so the activity's bind at setup connects to
		// this service.
		PayingBillingService service = new PayingBillingService(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(LegendDary.class).setup().get();
		idle();

		GoogleBilling.purchase("gem");
		// The buy screen is open, and the game has not been told anything yet.
		assertTrue(GoogleBilling.isPurchasing);
		assertNull(ShadowGoogleBilling.paid);

		Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gem\",\"purchaseToken\":\"token-1\"}");
		// 10001 is the buy request code; the purchase data names the product and the token to
		// consume.
		activity.onActivityResult(10001, Activity.RESULT_OK, data);
		assertFalse(GoogleBilling.isPurchasing);
		// The token consumed is the one from the purchase data, and the game is then told "gem"
		// was paid.
		assertEquals("token-1", service.consumedToken);
		assertEquals("gem", ShadowGoogleBilling.productId);
		assertEquals(Boolean.TRUE, ShadowGoogleBilling.paid);
	}
}
