/*
 * Stand-in for the ad service's banner, which is not rebuilt here: a plain view that shows the ad
 * unit id that it is given, and loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setPadding(0, 24, 0, 24);
	}

	public void setAdUnitId(String adUnitId) {
		setText("Ad: " + adUnitId);
	}
}
