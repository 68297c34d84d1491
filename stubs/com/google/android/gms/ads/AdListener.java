/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry here serves: it serves
 * placeholder ads and talks to no ad service. Only the members this app calls are here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
