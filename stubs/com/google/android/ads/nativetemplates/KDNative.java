/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry here serves: it serves
 * placeholder ads and talks to no ad service. Only the members this app calls are here.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/** A native ad template that shows the ad's headline as a plain labelled placeholder. */
public class KDNative extends TextView {
    public KDNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.parseColor("#FFE082"));
        setTextColor(Color.BLACK);
        setText("Ad: " + nativeAd.getHeadline());
    }
}
