/*
 * Checks the ads and menu links of the main screen. A banner placeholder is shown, and
 * interstitials show on a fixed count of user actions. The privacy policy and more apps items open
 * their SettingsClass URLs with ACTION_VIEW.
 */
package com.talnozo.ringtone.bestringtonesiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.StandInAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends AppTestBase {

    private static long interstitialsShown() {
        // Counts every interstitial log entry so far instead of reading the last one, so a missing
        // or extra show changes the number.
        return ShadowLog.getLogsForTag(StandInAds.TAG).stream().filter(log -> log.msg.startsWith("InterstitialAd shown")).count();
    }

    @Test
    public void anInterstitialShowsOnEveryFourthCountedActionBesideTheBanner() throws Exception {
        MainActivity main = launch();
        TextView banner = (TextView) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertTrue(banner.getText().toString().startsWith("Ad: banner"));

        row(main, list(main), 0).findViewById(R.id.itemcat).performClick();
        idle();
        // One row view is reused for all eight taps. Counting the category tap as action 1, the
        // expected totals step up at actions 4 and 8.
        View track = row(main, list(main), 1).findViewById(R.id.cardView);
        // The category tap was the first counted action; these are the second to the ninth.
        for (long shown : new long[]{0, 0, 1, 1, 1, 1, 2, 2}) {
            track.performClick();
            idle();
            assertEquals(shown, interstitialsShown());
        }
    }

    @Test
    public void theMenuOpensThePrivacyPolicyAndMoreApps() throws Exception {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.menu_privacy_policy);
        // getNextStartedActivity removes the intent it returns, so reading it right after each
        // menu click pairs each intent with its item.
        Intent policy = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.menu_more_apps);
        Intent moreApps = shadowOf(main).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(SettingsClass.privacy_policy_url, policy.getDataString());
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals(SettingsClass.more_apps_url, moreApps.getDataString());
    }
}
