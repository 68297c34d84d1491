/*
 * Single callback for a finished download, with file path and title.
 */
package com.talnozo.ringtone.bestringtonesiphone.Services;

public interface KDDownloadListener {
    void onFinish(String filePath, String messageTitle);
}
