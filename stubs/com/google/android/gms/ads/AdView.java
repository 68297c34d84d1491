/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry here serves: it serves
 * placeholder ads and talks to no ad service. Only the members this app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A banner that shows a plain labelled placeholder once loaded. */
public class AdView extends TextView {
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

    public void loadAd(AdRequest request) {
        StandInAds.onMainThread(() -> {
            float density = getResources().getDisplayMetrics().density;
            setMinimumHeight((int) (adSize.height * density));
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.parseColor("#FFE082"));
            setTextColor(Color.BLACK);
            setText("Ad: banner placeholder (" + adUnitId + ")");
        });
    }
}
