/*
 * Application subclass that starts Mobile Ads when the process begins and keeps one interstitial
 * ad loaded at all times. After an interstitial is dismissed, fails to show or fails to load, the
 * held ad is cleared and a new one is requested, so loading starts again after each use or
 * failure. showInterstitial counts calls and shows the held ad on each call that reaches
 * SettingsClass.freequenceInterstitial, then resets the count. showBanner builds a standard banner
 * and adds it to a given container.
 */
package com.talnozo.ringtone.bestringtonesiphone;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }
    private InterstitialAd mInterstitialAd;
    /**
     * Number of showInterstitial calls since the last reset, starting at 0.
     */
    int count;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The completion callback does nothing, and the interstitial load below starts without
        // waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadInterstitial();
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getResources().getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Holds the single ready ad; it is replaced only by a later successful
                        // load.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared so the dismissed ad cannot be shown again before its
                                // replacement loads.
                                mInterstitialAd = null;
                                loadInterstitial();
                                // Called when ad is dismissed.
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show. As after dismissal, a fresh one
                                // is requested.
                                mInterstitialAd = null;
                                loadInterstitial();
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Code to be executed when the interstitial ad fails to load.
                        mInterstitialAd = null;
                        // A failed load requests again at once, with no delay between attempts.
                        loadInterstitial();
                    }
                });
    }
            /**
             * With freequenceInterstitial at 4, calls 1 to 3 only count up and call 4 shows the ad
             * and resets to 0. If no ad is loaded on call 4, that turn passes with nothing shown
             * and counting starts over.
             */
            public void showInterstitial(Activity context) {
                this.count++;
                if (this.count == SettingsClass.freequenceInterstitial) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(context);
                    }
                    count = 0;
            }
        }

    /**
     * Each call creates a new AdView and adds it to the container, so calling twice for one
     * container leaves two banners in it.
     */
    public void showBanner(Activity activity , FrameLayout adContainerView){
        AdView bannerAd = new AdView(activity);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
        adContainerView.addView(bannerAd);
        bannerAd.loadAd(new AdRequest.Builder().build());
    }

}
