/*
 * Checks startup from the manifest's launcher through to the main screen. The first test expects
 * the splash screen to copy the bundled database, announced by a "Copied" toast, and to show the
 * app-open ad before any other ad. It also expects native ads to load and, once storage is
 * allowed, MainActivity to open on the copied categories. The second test plants its own database
 * file first and expects it to be used as is. The third checks that a denial brings a new prompt
 * only while the rationale flag is true.
 */
package com.talnozo.ringtone.bestringtonesiphone;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.StandInAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchCopiesTheDatabaseShowsTheAppOpenAdLoadsNativeAdsAndOpensMainAfterAllow() throws Exception {
        // nativeLoaded is static and outlives a test, so it is cleared first; otherwise an earlier
        // run could make the later check pass.
        SplashActivity.nativeLoaded = false;
        Activity splash = startLauncher();

        assertTrue(splash instanceof SplashActivity);
        assertTrue(ShadowToast.showedToast("Copied"));
        // Only the first log entry under the ad tag is checked, so the app-open ad must be the
        // first ad logged.
        assertTrue(ShadowLog.getLogsForTag(StandInAds.TAG).get(0).msg.startsWith("AppOpenAd shown"));
        assertTrue(SplashActivity.nativeLoaded);
        MainActivity main = (MainActivity) allow(splash);
        RecyclerView list = list(main);
        assertEquals("Ringtones", MainActivity.toolbar_title.getText().toString());
        assertEquals("Classic", ((TextView) row(main, list, 0).findViewById(R.id.categorytitle)).getText().toString());
        // Seven categories, with Classic first, come from the copied database.
        assertEquals(7, MainActivity.mDBHelper.getCategories().size());
    }

    @Test
    public void anExistingDatabaseIsKept() throws Exception {
        File file = app.getDatabasePath("music.sqlite");
        file.getParentFile().mkdirs();
        SQLiteDatabase own = SQLiteDatabase.openOrCreateDatabase(file, null);
        own.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, title TEXT)");
        own.execSQL("INSERT INTO categories VALUES (1, 'Mine')");
        own.setVersion(1);
        own.close();

        MainActivity main = launch();

        // No "Copied" toast and the single planted row show that the existing file was read rather
        // than replaced.
        assertFalse(ShadowToast.showedToast("Copied"));
        assertEquals(1, MainActivity.mDBHelper.getCategories().size());
        assertEquals("Mine", ((TextView) row(main, list(main), 0).findViewById(R.id.categorytitle)).getText().toString());
    }

    @Test
    public void aDeniedStoragePermissionIsAskedForAgainUntilDeniedForGood() throws Exception {
        Activity splash = startLauncher();
        // This request is kept to compare by identity, because a new request object means the app
        // asked again.
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        answer(splash, PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest second = shadowOf(splash).getLastRequestedPermission();
        assertNotSame(first, second);

        // A false rationale flag after a denial is the denied-for-good case the test name refers
        // to.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        // A prompt interrupted before the user answered gives no results.
        ReflectionHelpers.callInstanceMethod(Activity.class, splash, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, 101),
                ReflectionHelpers.ClassParameter.from(Intent.class, null));

        answer(splash, PackageManager.PERMISSION_DENIED);
        // The same request object as before means no new prompt was made. The splash screen
        // neither finishes nor opens a named activity: the loop drains every started intent and
        // accepts only ones without a component.
        assertSame(second, shadowOf(splash).getLastRequestedPermission());
        assertFalse(splash.isFinishing());
        Intent started;
        while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
            assertNull(started.getComponent());
        }
    }
}
