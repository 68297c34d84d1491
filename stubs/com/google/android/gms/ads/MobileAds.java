/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry here serves: it serves
 * placeholder ads and talks to no ad service. Only the members this app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StandInAds.onMainThread(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
