package com.talnozo.ringtone.bestringtonesiphone.Utily;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import com.talnozo.ringtone.bestringtonesiphone.MyApplication;

import java.io.File;

public class Utils {

    /**
     * Hands off to the application singleton, which decides whether an ad is shown.
     */
    public static void showInterstitialIfNeed(Activity activity) {
        MyApplication.getInstance().showInterstitial(activity);
    }

    // Returns the named folder in the music or external storage directory, or null if it can't be created.
    public static File commonDocumentDirPath(String folderName) {
        File dir = null;
        // On API 30 and up the folder goes under the public Music directory. Older versions put it
        // in the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                    + "/" + folderName);
        } else {
            dir = new File(Environment.getExternalStorageDirectory()
                    + "/" + folderName);
        }

        // Make sure the path directory exists.
        if (!dir.exists()) {
            // check make dir
            if (!dir.mkdirs()) {
                // Callers must handle null when the folder is missing and mkdirs fails.
                return null;
            }
        }
        return dir;
    }
}
