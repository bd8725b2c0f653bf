// Stand-in for the AdMob banner view: no ad network is reached. A loaded banner is a plain view
// of the banner's size in a solid colour, so that it shows where it is put.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Ignores the request and loads at once; AdMob loads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.rgb(255, 152, 0));
		Log.d("AdView", "banner " + adUnitId + " loaded");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
	}
}
