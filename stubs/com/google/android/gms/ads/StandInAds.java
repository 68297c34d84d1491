/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry here serves: it serves
 * placeholder ads and talks to no ad service. Only the members this app calls are here.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * What the stand-in ads share: every load fills with a placeholder ad, delivered through the main
 * thread as the real SDK does; a full-screen show reports that the ad was shown, logs a line
 * naming it, and is dismissed at once.
 */
public abstract class StandInAds {
    public static final String TAG = "StandInAds";
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected StandInAds(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        Log.i(TAG, getClass().getSimpleName() + " shown: " + adUnitId);
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
