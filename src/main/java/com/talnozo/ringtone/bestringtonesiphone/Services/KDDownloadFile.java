/*
 * Turns a builder's settings into one background HTTP fetch that writes straight to a file.
 * download() reads url and directory at once to fix the target file, then the worker thread reads
 * the builder's fields again for the connection, the toasts and the listener. A listener has to be
 * set before a download that succeeds, because it is called without a null check. Every toast and
 * the listener run on the activity's main thread, and only the network and file work happens on
 * the worker thread.
 */
package com.talnozo.ringtone.bestringtonesiphone.Services;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.talnozo.ringtone.bestringtonesiphone.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL over HTTP on a background thread into a directory, under the name that the URL
 * ends with, then calls listener.onFinish(directory, fileName) on the main thread. A failed
 * download is reported and calls no onFinish.
 */
public class KDDownloadFile {

    public static class Builder {
        private final Activity activity;
        private String url;
        private String directory;
        private boolean downloadMessage;
        private KDDownloadListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setDownloadMessage(boolean downloadMessage) {
            this.downloadMessage = downloadMessage;
            return this;
        }

        public Builder setListener(KDDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public void download() {
            // For example, a URL whose path ends "/tones/bell.mp3" gives "bell.mp3".
            String fileName = Uri.parse(url).getLastPathSegment();
            // A file of the same name in the directory is overwritten by the FileOutputStream
            // below.
            File file = new File(directory, fileName);
            if (downloadMessage) {
                // Shown on the calling thread, which therefore has to be one that can show a
                // Toast, such as the main thread.
                Toast.makeText(activity, "Starting download...", Toast.LENGTH_SHORT).show();
            }
            // Android refuses network access on the main thread, so the fetch runs here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        // Any status other than 200 goes to the failure path, so an error page is
                        // never saved as a track.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                        }
                        // Both streams are closed here whether or not the copy finishes.
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            MainActivity.copyFile(in, out);
                        }
                    } catch (IOException e) {
                        Log.e("KDDownloadFile", "Download failed: " + url, e);
                        // Removes any partly written file, so a broken download does not show up
                        // in the downloads list.
                        file.delete();
                        // Toasts need the main thread, and the worker thread cannot show one
                        // itself.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Ends the thread before the success path, so onFinish is not called.
                        return;
                    }
                    // Sent to the main thread so that the listener may touch views.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadMessage) {
                                Toast.makeText(activity, "Download finished", Toast.LENGTH_SHORT).show();
                            }
                            listener.onFinish(directory, fileName);
                        }
                    });
                }
            }).start();
        }
    }
}
