/*
 * Holds static ad and link settings; freequenceInterstitial makes MyApplication.showInterstitial
 * show an ad on every fourth call, and SplashActivity passes nativeId to NativeLoader.
 */
package com.talnozo.ringtone.bestringtonesiphone;

public class SettingsClass {
    public static String nativeId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String admobInterstitial = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    public static final int freequenceInterstitial = 4 ;
    public static String privacy_policy_url = "https://policy.example/privacy";
    public static String more_apps_url = "https://play.google.com/store/apps/developer?id=Example+Developer";
}
