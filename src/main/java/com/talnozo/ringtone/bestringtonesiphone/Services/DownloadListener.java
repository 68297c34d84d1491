/*
 * Callbacks for a download's start, progress and finish with paths.
 */
package com.talnozo.ringtone.bestringtonesiphone.Services;

public interface DownloadListener {

    void onProgress(int progress);
    void onStart();

    void onFinish(String path,String moveDir, String messageTitle);
}
