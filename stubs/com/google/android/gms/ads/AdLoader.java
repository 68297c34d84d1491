/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry here serves: it serves
 * placeholder ads and talks to no ad service. Only the members this app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/** Fills every native request with placeholder ads, one callback each on the main thread. */
public class AdLoader {
    private static int served;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener listener;
    private int pending;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        listener = builder.listener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAds(AdRequest request, int count) {
        pending += count;
        for (int i = 0; i < count; i++) {
            StandInAds.onMainThread(() -> {
                pending--;
                listener.onNativeAdLoaded(new NativeAd("Placeholder ad " + (++served) + " (" + adUnitId + ")"));
            });
        }
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
