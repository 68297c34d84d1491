/*
 * Tests the track lists: search, playback in the sliding player, favourites, and downloads from
 * bundled assets and over HTTP. It also covers setting a track as ringtone, notification or alarm,
 * and sharing. HTTP tracks come from a local HttpServer on a free port, inserted as music rows
 * whose src points at it, and the server is stopped in a finally block. Work that finishes off the
 * main thread is awaited by polling for a toast or a started activity, at most 100 rounds of 50
 * ms, about 5 seconds.
 */
package com.talnozo.ringtone.bestringtonesiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.talnozo.ringtone.bestringtonesiphone.Services.KDDownloadFile;
import com.talnozo.ringtone.bestringtonesiphone.Utily.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TrackTest extends AppTestBase {

    /** Launches the app and opens the category at position of the category list. */
    private MainActivity openCategory(int position) throws Exception {
        MainActivity main = launch();
        row(main, list(main), position).findViewById(R.id.itemcat).performClick();
        idle();
        return main;
    }

    /**
     * Reads the list again on each call, so the row comes from whichever list the screen shows
     * now.
     */
    private static View track(MainActivity main, int position) {
        return row(main, list(main), position);
    }

    @Test
    public void searchFindsTitlesInAnyCaseAndSaysSoWhenNothingOrNoTextIsGiven() throws Exception {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.menu_search);
        idle();
        TextView searchBar = main.findViewById(R.id.search_bar);
        View ooops = main.findViewById(R.id.ooops);
        TextView message = main.findViewById(R.id.messagetitle);

        // Setting the text filters at once with no submit. "PIANO" finding "Soft Piano" among
        // three results shows that the match ignores case.
        searchBar.setText("PIANO");
        RecyclerView list = list(main);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Soft Piano", ((TextView) row(main, list, 0).findViewById(R.id.musictitle)).getText().toString());
        assertEquals(View.GONE, ooops.getVisibility());

        // A query with no match shows the ooops panel with the sorry message, while empty text
        // hides the list and shows the prompt to type.
        searchBar.setText("zzz");
        assertEquals(View.VISIBLE, ooops.getVisibility());
        assertEquals("Sorry!!\n No musics found!", message.getText().toString());

        searchBar.setText("");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Hii!!\n Type to search musics?", message.getText().toString());
    }

    @Test
    public void aTappedTrackPlaysInThePlayerWhichPausesAndResumes() throws Exception {
        MainActivity main = openCategory(0);
        track(main, 1).findViewById(R.id.cardView).performClick();
        idle();

        // The player becomes visible and the sliding panel takes the expected height once a track
        // plays.
        assertEquals(View.VISIBLE, MainActivity.layoutPlayer.getVisibility());
        assertEquals(171, MainActivity.slidingUpPanelLayout.getPanelHeight());
        assertEquals("Classic Ring 01", ((TextView) main.findViewById(R.id.music_title)).getText().toString());
        assertTrue(MainActivity.mp.isPlaying());
        // The play button must not carry the nosound tag; each tap then toggles between pause and
        // play.
        assertNotEquals("nosound", MainActivity.iv_music_play.getTag());
        MainActivity.iv_music_play.performClick();
        assertFalse(MainActivity.mp.isPlaying());
        MainActivity.iv_music_play.performClick();
        assertTrue(MainActivity.mp.isPlaying());
    }

    @Test
    public void aFavouriteIsStoredOnYesAndLeftOnNo() throws Exception {
        MainActivity main = openCategory(0);
        // Each favourite tap asks for confirmation, and only Yes on row 1 stores it.
        track(main, 1).findViewById(R.id.favorite_btn).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        track(main, 2).findViewById(R.id.favorite_btn).performClick();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);

        // Leaving and reopening the category rebuilds the rows, so the icons below reflect stored
        // state rather than a change made in place.
        shadowOf(main).clickMenuItem(R.id.menu_categories);
        idle();
        row(main, list(main), 0).findViewById(R.id.itemcat).performClick();
        idle();
        assertEquals(R.drawable.favorited, shadowOf(((ImageView) track(main, 1).findViewById(R.id.favorite_btn)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.favorites, shadowOf(((ImageView) track(main, 2).findViewById(R.id.favorite_btn)).getDrawable()).getCreatedFromResId());
        // Database index 0 is row 1 and index 1 is row 2, since track rows start at position 1.
        assertEquals(1, MainActivity.mDBHelper.getMusicByCatId(1).get(0).isFavorite());
        assertEquals(0, MainActivity.mDBHelper.getMusicByCatId(1).get(1).isFavorite());
    }

    @Test
    public void theDownloadButtonSavesAnAssetTrackAndAnHttpTrack() throws Exception {
        byte[] tone = "a tone".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back through getAddress for the
        // inserted URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tones/served.mp3", exchange -> {
            // The declared length matches the body, so the client receives exactly the six bytes
            // of "a tone".
            exchange.sendResponseHeaders(200, tone.length);
            exchange.getResponseBody().write(tone);
            exchange.close();
        });
        server.start();
        try {
            MainActivity main = launch();
            MainActivity.mDBHelper.getWritableDatabase().execSQL("INSERT INTO music (id_cat, title, src) VALUES (2, 'Served Tone', ?)",
                    new Object[]{"http://127.0.0.1:" + server.getAddress().getPort() + "/tones/served.mp3"});
            // The test expects the inserted track at row 6 of the category at list position 2,
            // after the rows it already holds.
            row(main, list(main), 2).findViewById(R.id.itemcat).performClick();
            idle();

            track(main, 1).findViewById(R.id.download_btn).performClick();
            // The asset track is checked right after the tap with no waiting, so the test expects
            // that save to be done when the click returns.
            assertTrue(appFile("birdsong.mp3").length() > 0);
            assertEquals("Download finished", ShadowToast.getTextOfLatestToast());

            track(main, 6).findViewById(R.id.download_btn).performClick();
            File served = appFile("served.mp3");
            for (int wait = 0; wait < 100 && !"Download finished".equals(ShadowToast.getTextOfLatestToast()); wait++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals("a tone", new String(Files.readAllBytes(served.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedDownloadSaysSoAndCallsNoOnFinish() throws Exception {
        // No context is registered, so HttpServer answers every path with 404, the failure this
        // test needs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        try {
            MainActivity main = launch();
            // A one-slot array lets the listener lambda record a call, because a captured local
            // must be effectively final.
            boolean[] finished = {false};
            File folder = Utils.commonDocumentDirPath("Ringtones");
            // Even with setDownloadMessage(false), the failure toast is expected.
            new KDDownloadFile.Builder(main).setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.mp3")
                    .setDirectory(folder.getAbsolutePath()).setDownloadMessage(false)
                    .setListener((directory, fileName) -> finished[0] = true).download();
            for (int wait = 0; wait < 100 && !"Download failed".equals(ShadowToast.getTextOfLatestToast()); wait++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
            // A failed download must neither call the listener nor leave a file behind.
            assertFalse(finished[0]);
            assertFalse(new File(folder, "missing.mp3").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aTrackIsSetAsRingtoneNotificationOrAlarmFromItsMenu() throws Exception {
        MainActivity main = openCategory(0);
        // Each pair is a menu item and the RingtoneManager type it should set.
        int[][] choices = {{R.id.menu_setas, RingtoneManager.TYPE_RINGTONE},
                {R.id.menu_setasnotification, RingtoneManager.TYPE_NOTIFICATION},
                {R.id.menu_setasalarm, RingtoneManager.TYPE_ALARM}};
        for (int[] choice : choices) {
            // Each type starts unset, so a non-null URI afterwards comes from that choice alone.
            assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, choice[1]));
            chooseFromMenu(track(main, 1), choice[0]);
            // The set-as work gets 3000 ms of idle time before the URI is read.
            idleFor(3000);
            assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, choice[1]));
        }
        assertEquals("Ringtone Set Successfully.", ShadowToast.getTextOfLatestToast());
        // Three choices on the same track leave three files in the Ringtones folder, one per
        // set-as.
        assertEquals(3, Utils.commonDocumentDirPath("Ringtones").list().length);
    }

    @Test
    public void setAsWithoutWriteSettingsOpensThatScreenAndSetsNothing() throws Exception {
        MainActivity main = openCategory(0);
        // Marks WRITE_SETTINGS as refused for this app, so the set-as path must ask for it first.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);

        chooseFromMenu(track(main, 1), R.id.menu_setas);
        idleFor(3000);

        // Instead of setting anything, the app opens the write-settings screen and saves no file.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals(0, Utils.commonDocumentDirPath("Ringtones").list().length);
    }

    @Test
    public void shareOpensTheChooserWithTheSavedTrackAndLeavesTheSoundsAndLaterActionsAlone() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/served.mp3", exchange -> {
            // Serves a one-byte body for the HTTP track shared at the end.
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write(1);
            exchange.close();
        });
        server.start();
        try {
            MainActivity main = launch();
            // Drops the activities started during launch, so the next started intent is the share
            // chooser.
            shadowOf(main).clearNextStartedActivities();
            MainActivity.mDBHelper.getWritableDatabase().execSQL("INSERT INTO music (id_cat, title, src) VALUES (2, 'Served', ?)",
                    new Object[]{"http://127.0.0.1:" + server.getAddress().getPort() + "/served.mp3"});
            row(main, list(main), 2).findViewById(R.id.itemcat).performClick();
            idle();
            useMediaStoreWithPaths();

            // Shares row 1, one of the category's own tracks, before the HTTP one.
            chooseFromMenu(track(main, 1), R.id.menu_share);
            idleFor(3000);
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("audio/mpeg", send.getType());
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

            // A set-as after a share saves and sets the track, and shares nothing.
            ShadowToast.reset();
            // Toasts were cleared just before, so the finished toast checked below can only come
            // from this save. The alarm URI is kept to compare after the last share.
            chooseFromMenu(track(main, 2), R.id.menu_setasalarm);
            idleFor(3000);
            assertTrue(ShadowToast.showedToast("Download finished"));
            assertNull(shadowOf(main).getNextStartedActivity());
            Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM);
            assertNotNull(alarm);

            chooseFromMenu(track(main, 6), R.id.menu_share);
            // peekNextStartedActivity leaves the intent in the queue, so the loop waits up to
            // about 5 seconds for the HTTP share without consuming it.
            for (int wait = 0; wait < 100 && shadowOf(main).peekNextStartedActivity() == null; wait++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
            // The alarm set earlier must be unchanged by the later share.
            assertEquals(alarm, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        } finally {
            server.stop(0);
        }
    }
}
