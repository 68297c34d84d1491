package com.talnozo.ringtone.bestringtonesiphone.Modules;

/**
 * A downloaded file in the app's folder: its file name and its full path.
 */
public class MusicDownloadResult {
    private String name;
    private String ringtone;

    public MusicDownloadResult(String name, String ringtone) {
        this.name = name;
        this.ringtone = ringtone;
    }

    public String getName() {
        return name;
    }

    public String getRingtone() {
        return ringtone;
    }
}
