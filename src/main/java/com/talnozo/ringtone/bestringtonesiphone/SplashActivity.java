/*
 * Launch screen that copies the bundled music.sqlite database on first run, shows an app-open ad,
 * preloads native ads and then opens MainActivity once storage write permission is held. Control
 * flows from onCreate to fetchAd; a loaded ad is shown at once, and its dismissal, a failure to
 * show it, or a failure to load it leads to callNextActivity. That step loads native ads through
 * NativeLoader, and its finish or failure callback either opens MainActivity or asks for
 * permissions, which onRequestPermissionsResult handles. The static activity field, set in
 * onCreate, is shared with the static permission helpers and with the permission result handler.
 */
package com.talnozo.ringtone.bestringtonesiphone;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.talnozo.ringtone.bestringtonesiphone.Modules.DataBaseHelper;
import com.talnozo.ringtone.bestringtonesiphone.Utily.NativeLoader;
import com.talnozo.ringtone.bestringtonesiphone.Utily.NativeLoaderListener;
import com.talnozo.ringtone.bestringtonesiphone.Utily.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends AppCompatActivity {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Set to the current splash in onCreate; the static helpers use it for the toast and the
     * app-name resource, and onRequestPermissionsResult uses it to start MainActivity.
     */
    public static Activity activity;

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Static, so the value lasts across splash instances in one process; it becomes true once the
     * ad appears and false on dismissal.
     */
    private static boolean isShowingAd = false;
    private DataBaseHelper mDBHelper;
    /**
     * Records whether the last native preload finished (true) or failed (false).
     */
    public static boolean nativeLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        activity = this;
        DataBaseHelper.setmDatabase(this);
        mDBHelper = new DataBaseHelper(this);

        // The copy runs only when no music.sqlite exists yet in the app's database directory, so
        // later launches keep the existing file.
        if (!getApplicationContext().getDatabasePath("music.sqlite").exists()) {
            mDBHelper.getReadableDatabase();
            if (copyDatabase(this)) {
                Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "non Copied", Toast.LENGTH_SHORT).show();
            }
        }

        // Starts the ad step that leads on to MainActivity.
        fetchAd();

    }

    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            // On a new splash appOpenAd starts null, so onCreate always reaches the load below.
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // Shows the ad as soon as it arrives instead of keeping it for later.
                        showAdIfAvailable();
                    }


                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load skips the ad and moves on to the native preload and
                        // navigation.
                        callNextActivity();
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(this, getResources().getString(R.string.admob_open_app), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }
        private void callNextActivity(){
            // Passing true makes the native preload's callbacks go on to MainActivity or the
            // permission request.
            LoadNativeAds(SplashActivity.this, true);
        }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            callNextActivity();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failure to show also moves on; appOpenAd is left set in this case.
                            callNextActivity();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(this);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
        }
    }
        /**
         * Static so other screens can preload native ads; with goToHomePage false it only updates
         * nativeLoaded and does not navigate.
         */
        public static void LoadNativeAds(Activity activity, boolean goToHomePage){

            NativeLoader.Builder builder = new NativeLoader.Builder(activity)
                    .setId(SettingsClass.nativeId)
                    .setAdVariety(3)
                    .setListener(new NativeLoaderListener() {
                        @Override
                        public void onFinish() {
                            nativeLoaded = true;
                            // Both outcomes navigate in the same way and differ only in
                            // nativeLoaded, so a native load failure never keeps the user on the
                            // splash.
                            if (goToHomePage) {
                                // The permission check also creates the app's document folder when
                                // the permission is already held.
                                if (checkIfAlreadyhavePermission(activity)) {
                                    Intent intent = new Intent(activity, MainActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    requestForSpecificPermission(activity);
                                }
                            }
                        }

                        @Override
                        public void onFailed() {
                            nativeLoaded = false;
                            if (goToHomePage) {
                                if (checkIfAlreadyhavePermission(activity)) {
                                    Intent intent = new Intent(activity, MainActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    requestForSpecificPermission(activity);
                                }
                            }

                        }
                    });
            builder.load();

        }
    private boolean copyDatabase(Context context){

    String outFileName = DataBaseHelper.DBLOCATION + "music.sqlite";
    // Both streams are closed on success and on error.
    try (InputStream inputStream = context.getAssets().open("music.sqlite");
         OutputStream outputStream = new FileOutputStream(outFileName)) {
        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        byte[] buff = new byte[1024];
        int length = 0;
        while ((length = inputStream.read(buff)) > 0) {
            outputStream.write(buff, 0, length);
        }
        outputStream.flush();


        Log.w("MainActivity2","DB copied");
        return true;
    }catch (Exception e){
        e.printStackTrace();
        // Any error while opening or copying returns false; onCreate then only shows a toast and
        // the splash goes on to the ad step.
        return false;
    }

}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 101 is the request code sent by requestForSpecificPermission.
            case 101:
                // Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, the
                // first entry in the request array. An interrupted request gives no results.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    {
                        // Uses the static activity, which points at this splash once onCreate has
                        // run.
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }

                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, WRITE_EXTERNAL_STORAGE)) {
                    // A denial asks again right away while Android still shows the prompt, so the
                    // user stays on the splash until the permission is granted. A permanent denial
                    // would answer at once, so it is not asked again.
                    requestForSpecificPermission(activity);
                }
                break;
        }
    }

    public static void requestForSpecificPermission(Activity activity) {
        // The toast appears before every request, including the repeats that
        // onRequestPermissionsResult makes.
        Toast.makeText(SplashActivity.activity, "Permission needed to manage songs", Toast.LENGTH_SHORT).show();
        // Asks for write and read storage together under request code 101; the result arrives in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 101);

    }
    public static boolean checkIfAlreadyhavePermission(Activity activity) {
        // Only the write permission decides the result; read permission is not checked.
        int result = ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Once write access is held, a folder named after app_name is made with any missing
            // parents, and true is returned whether or not mkdirs succeeds.
            File file = Utils.commonDocumentDirPath(SplashActivity.activity.getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            return true;
        } else {
            return false;
        }
    }
    }
