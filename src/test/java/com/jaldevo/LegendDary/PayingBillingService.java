/*
 * Test billing service that answers every buy request with a buy screen and records the last token
 * consumed; creating it registers it as the service behind the billing bind intent.
 */
package com.jaldevo.LegendDary;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import static org.robolectric.Shadows.shadowOf;

/** A billing service that a test gives to the bind: it sells every product and keeps what it consumed. */
public class PayingBillingService extends IInAppBillingService.Stub {
	private final Application app;
	public String consumedToken;

	public PayingBillingService(Application app) {
		this.app = app;
		// Uses the same action and package as GoogleBilling's bind, so the shadow application
		// matches that bind to this service.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), this);
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle buyIntent = new Bundle();
		buyIntent.putInt("RESPONSE_CODE", 0);
		// The intent action carries the product, for example "buy gem", so each product gets its
		// own intent.
		buyIntent.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent("buy " + sku), PendingIntent.FLAG_IMMUTABLE));
		return buyIntent;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		// Overwritten by each call, so only the latest token is kept.
		consumedToken = purchaseToken;
		return 0;
	}
}
