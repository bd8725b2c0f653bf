package com.MiviVia.LegendDary;

import android.view.ViewGroup;

import com.jaldevo.LegendDary.GoogleBilling;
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
import org.robolectric.shadows.ShadowLog;

import static com.jaldevo.LegendDary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegendDaryTest.ShadowLegendDary.class)
public class LegendDaryTest {

	@Implements(LegendDary.class)
	public static class ShadowLegendDary extends ShadowActivity {
		/**
		 * Static, so it outlives each activity and test; launch sets it back to zero.
		 */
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
		controller = Robolectric.buildActivity(LegendDary.class).setup();
		activity = controller.get();
		// Runs work posted to the main looper during setup, so launch-time logs are in place
		// before a test reads them.
		idle();
	}

	@Test
	public void launchShowsTheGameViewAndBindsBilling() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// The connection that GoogleBilling kept from its bind must be among the application's
		// bound connections.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(GoogleBilling.mServiceConn));
	}

	@Test
	public void closeUnbindsBilling() {
		controller.destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(GoogleBilling.mServiceConn));
	}

	@Test
	public void videoRewardsTheGameOnlyOnSuccess() {
		LegendDary.showAdColonyVideo();
		idle();
		assertEquals(1, logged("AdColony", "onAdColonyAdStarted"));
		// Checked only for being above zero, so any number of reward calls passes.
		assertTrue(ShadowLegendDary.rewards > 0);

		ShadowLegendDary.rewards = 0;
		// A reward reported as unsuccessful must not add a reward.
		activity.onAdColonyV4VCReward(new AdColonyV4VCReward(false));
		assertEquals(0, ShadowLegendDary.rewards);
	}

	@Test
	public void recreatedActivityIsNotRewardedTwice() {
		LegendDary.showAdColonyVideo();
		idle();
		int rewards = ShadowLegendDary.rewards;
		// After recreation, one more video must give the same count as the first did, so the old
		// activity adds nothing to it.
		controller.recreate();
		ShadowLegendDary.rewards = 0;
		LegendDary.showAdColonyVideo();
		idle();
		assertEquals(rewards, ShadowLegendDary.rewards);
	}

	@Test
	public void videoNotShownShowsItsDialog() {
		activity.onAdColonyAdAttemptFinished(new AdColonyAd());
		assertEquals("Ads not shown", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void adAvailabilityIsLogged() {
		assertEquals(1, logged("AdColony", "Ads available"));
	}

	@Test
	public void signInStartsSignInThenOpensTheLeaderboard() {
		addGoogleAccount();
		LegendDary.gameServicesSignIn();
		// The first call signs in; only once signed in does a second call open a screen, here one
		// started with request code 5001.
		assertEquals(1, logged("LegendDary", "Sign In Succeeded"));
		LegendDary.gameServicesSignIn();
		assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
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
		// The second argument is not the step count: the log must show a single step.
		LegendDary.updateAchievement("F_S", 3);
		assertEquals(1, logged("Games", "achievement F_S incremented by 1"));
	}

	@Test
	public void screensStartForResult5001() {
		// Both screens must be started for result with the same request code, 5001, and each
		// intent action names the screen.
		LegendDary.showLeaderboards();
		ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", leaderboard.intent.getAction());
		assertEquals(5001, leaderboard.requestCode);
		LegendDary.showAchievements();
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
		assertEquals(5001, achievements.requestCode);
	}
}
