/*
 * Connects the game to the Play billing service and runs purchases through it. setup must run
 * first: it stores the activity and GL view and binds the service, and the connection later fills
 * mService. purchase asks the service for a buy screen on the UI thread and starts it. The
 * activity's result comes back through activityResultAction, which consumes a paid product. Either
 * way the outcome reaches the game only through tellGame, on the GL view's thread.
 */
package com.jaldevo.LegendDary;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

// Google Play in-app billing (version 3 service) for the game: the game buys a product with
// purchase(productId) and hears the outcome through purchaseResult on the GL thread.
public class GoogleBilling {

	private final static int BILLING_API_VERSION = 3;
	private final static int BUY_REQUEST_CODE = 10001;
	private final static int RESPONSE_OK = 0;

	/**
	 * True only while the buy screen is open: it is set just before the screen starts and cleared
	 * on every result, paid or not.
	 */
	public static boolean isPurchasing = false;
	public static ServiceConnection mServiceConn;
	private static IInAppBillingService mService;
	private static Activity mActivity;
	private static GLSurfaceView mGLView;
	/**
	 * Product of the latest purchase call, used to answer a result that carries no readable
	 * purchase data.
	 */
	private static String mProductId;

	private static native void purchaseResult(String productId, boolean paid);

	public static void setup(Activity activity, GLSurfaceView glView) {
		mActivity = activity;
		mGLView = glView;
		ServiceConnection conn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
			}

			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// Null when the bind is refused, so a caller can tell whether there is a connection to
		// unbind.
		mServiceConn = activity.bindService(intent, conn, Context.BIND_AUTO_CREATE) ? conn : null;
	}

	public static void purchase(final String productId) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mProductId = productId;
				try {
					// With no service bound there is no buy screen to open, and control falls
					// through to the unpaid answer.
					if (mService != null) {
						Bundle buyIntent = mService.getBuyIntent(BILLING_API_VERSION,
								mActivity.getPackageName(), productId, "inapp", "");
						if (buyIntent.getInt("RESPONSE_CODE") == RESPONSE_OK) {
							PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
							isPurchasing = true;
							mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
									BUY_REQUEST_CODE, new Intent(), 0, 0, 0);
							return;
						}
					}
				} catch (RemoteException e) {
					Log.e("GoogleBilling", "getBuyIntent failed", e);
				} catch (IntentSender.SendIntentException e) {
					Log.e("GoogleBilling", "buy screen failed", e);
				}
				// Any path that does not open the buy screen ends here; for example,
				// purchase("gem") with no service bound tells the game ("gem", false).
				tellGame(productId, false);
			}
		});
	}

	public static void activityResultAction(int requestCode, int resultCode, Intent data) {
		isPurchasing = false;
		// A missing RESPONSE_CODE extra counts as OK, while a cancelled screen or null data goes
		// straight to the unpaid answer.
		if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", RESPONSE_OK) == RESPONSE_OK) {
			try {
				JSONObject purchase = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
				// The purchase is consumed before the game is told it paid, and if consuming
				// throws, the game hears unpaid instead.
				mService.consumePurchase(BILLING_API_VERSION, mActivity.getPackageName(),
						purchase.getString("purchaseToken"));
				tellGame(purchase.getString("productId"), true);
				return;
			} catch (JSONException e) {
				Log.e("GoogleBilling", "purchase data unreadable", e);
			} catch (RemoteException e) {
				Log.e("GoogleBilling", "consumePurchase failed", e);
			}
		}
		tellGame(mProductId, false);
	}

	private static void tellGame(final String productId, final boolean paid) {
		// queueEvent runs the native callback on the GL view's render thread rather than on the
		// calling thread.
		mGLView.queueEvent(new Runnable() {
			public void run() {
				purchaseResult(productId, paid);
			}
		});
	}
}
