/*
 * Writes every message at Log.wtf level under one fixed tag. Each overload turns its value into
 * text with String.valueOf first.
 */
package com.talnozo.ringtone.bestringtonesiphone.Services;

import android.net.Uri;
import android.util.Log;

public class Logger {

    public static void log(String message) {
        Log.wtf("ABENK :", message);
    }

    public static void log(int message) {
        Log.wtf("ABENK :", String.valueOf(message));
    }

    public static void log(boolean message) {
        Log.wtf("ABENK :", String.valueOf(message));
    }

    public static void log(long message) {
        Log.wtf("ABENK :", String.valueOf(message));
    }

    /**
     * String.valueOf takes the Object path here, so the array's type and hash code are logged, not
     * its bytes.
     */
    public static void log(byte[] message) {
        Log.wtf("ABENK :", String.valueOf(message));
    }

    public static void log(float message) {
        Log.wtf("ABENK :", String.valueOf(message));
    }
    /**
     * A null Uri is logged as the text "null".
     */
    public static void log(Uri message) {
        Log.wtf("ABENK :", String.valueOf(message));
    }

}
