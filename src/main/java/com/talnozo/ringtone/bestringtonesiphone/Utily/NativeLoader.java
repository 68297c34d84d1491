/*
 * Keeps one static batch of native ads that every list row shares, and refills it through
 * Builder.load. A load builds a fresh list and swaps it in only after the AdLoader reports that
 * the whole request has arrived, so rows never see a half-filled batch. A failed load calls
 * onFailed and leaves the previous batch in place. Rows should check isLoaded before taking an ad,
 * because getUnifiedNativeAd divides by the batch size.
 */
package com.talnozo.ringtone.bestringtonesiphone.Utily;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

/**
 * Loads a batch of native ads and keeps the last complete batch for the list rows, which take
 * them in turn.
 */
public class NativeLoader {
    /**
     * Replaced as a whole by load, never appended to, so the batch that was there before stays
     * until a new one is complete.
     */
    private static ArrayList<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Counts every ad handed out, and the modulo turns it into a cycle, so with 3 ads the calls
     * return indexes 0, 1, 2, 0 and so on.
     */
    private static int next;

    public static boolean isLoaded() {
        return !nativeAds.isEmpty();
    }

    /**
     * With an empty batch, the modulo by zero throws ArithmeticException, so isLoaded has to be
     * true first.
     */
    public static NativeAd getUnifiedNativeAd() {
        return nativeAds.get(next++ % nativeAds.size());
    }

    public static class Builder {
        private final Activity activity;
        private String id;
        /**
         * Number of ads asked for per load, 1 unless set.
         */
        private int adVariety = 1;
        private NativeLoaderListener listener;
        private AdLoader adLoader;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setAdVariety(int adVariety) {
            this.adVariety = adVariety;
            return this;
        }

        public Builder setListener(NativeLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Asks for adVariety ads. onFinish comes once the last of them is in, onFailed when the
         * load fails.
         */
        public void load() {
            // Each load fills its own list, so an earlier batch is untouched while this one
            // arrives.
            ArrayList<NativeAd> loaded = new ArrayList<>();
            adLoader = new AdLoader.Builder(activity, id)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            loaded.add(nativeAd);
                            // isLoading turns false once the last ad of the request is in, and
                            // that is when the batch is published and the listener is told.
                            if (!adLoader.isLoading()) {
                                nativeAds = loaded;
                                listener.onFinish();
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // The shared batch is left as it was, so rows keep showing the
                            // previous ads.
                            listener.onFailed();
                        }
                    })
                    .build();
            // Requests adVariety ads in one call, and each one arrives through onNativeAdLoaded
            // above.
            adLoader.loadAds(new AdRequest.Builder().build(), adVariety);
        }
    }
}
