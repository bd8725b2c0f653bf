package com.jaldevo.LegendDary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the game's native purchaseResult: keeps what the game was told. */
@Implements(GoogleBilling.class)
public class ShadowGoogleBilling {
	public static String productId;
	/**
	 * Boolean rather than boolean, so null can mean no answer yet.
	 */
	public static Boolean paid;

	@Implementation
	protected static void purchaseResult(String productId, boolean paid) {
		ShadowGoogleBilling.productId = productId;
		ShadowGoogleBilling.paid = paid;
	}
}
