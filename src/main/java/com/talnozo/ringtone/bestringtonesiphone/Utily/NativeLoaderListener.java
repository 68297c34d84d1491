/*
 * Two no-argument callbacks, one for success and one for failure.
 */
package com.talnozo.ringtone.bestringtonesiphone.Utily;

public interface NativeLoaderListener {
    public void onFinish();
    public void onFailed();
}
