package com.jaldevo.LegendDary;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** What the activity tests share: running the main looper, reading the log, and a Google account for sign-in. */
public class TestSupport {
	public static void idle() {
		// Runs all work posted to the main looper so far.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts exact matches only, so a message that merely contains the text is not counted.
	 */
	public static int logged(String tag, String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(message))
				count++;
		return count;
	}

	public static void addGoogleAccount() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
	}
}
