/*
 * Exercises the downloads screen on files saved through the download buttons of the first
 * category. openDownloads sets up both tests: it launches, opens category row 0, taps the download
 * button of track rows 1 to saved, then picks the downloads menu item. The first test follows one
 * saved file through listing, playback, set-as and share. The second walks the delete dialog
 * through No, then Yes, then Yes on a file that is already gone.
 */
package com.talnozo.ringtone.bestringtonesiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.File;

public class DownloadsTest extends AppTestBase {

    /** Saves the first tracks of the first category with their download buttons, then opens the downloads screen. */
    private MainActivity openDownloads(int saved) throws Exception {
        MainActivity main = launch();
        row(main, list(main), 0).findViewById(R.id.itemcat).performClick();
        idle();
        // Track rows begin at position 1: the tests expect position 1 to save classic_ring_01.mp3
        // and position 2 to save classic_ring_02.mp3.
        for (int position = 1; position <= saved; position++) {
            row(main, list(main), position).findViewById(R.id.download_btn).performClick();
        }
        shadowOf(main).clickMenuItem(R.id.menu_downloads);
        idle();
        return main;
    }

    @Test
    public void aSavedTrackIsListedPlayedSetAsRingtoneAndShared() throws Exception {
        MainActivity main = openDownloads(1);
        RecyclerView list = list(main);
        assertEquals("Downloads", MainActivity.toolbar_title.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        // The downloads row shows the saved file name with its extension, not the track title that
        // the category list shows.
        assertEquals("classic_ring_01.mp3", ((TextView) row(main, list, 0).findViewById(R.id.musictitle)).getText().toString());

        row(main, list, 0).findViewById(R.id.cardView).performClick();
        idle();
        assertEquals("classic_ring_01.mp3", ((TextView) main.findViewById(R.id.music_title)).getText().toString());
        assertTrue(MainActivity.mp.isPlaying());

        chooseFromMenu(row(main, list, 0), R.id.menu_setas);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        // Share is checked only after useMediaStoreWithPaths, as the share test in TrackTest also
        // does.
        useMediaStoreWithPaths();
        chooseFromMenu(row(main, list, 0), R.id.menu_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent as its EXTRA_INTENT, and the shared file
        // travels in that intent's EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesFileAndRowOnYesKeepsBothOnNoAndKeepsTheRowOfAFileAlreadyGone() throws Exception {
        MainActivity main = openDownloads(2);
        RecyclerView list = list(main);
        File first = appFile("classic_ring_01.mp3");
        File second = appFile("classic_ring_02.mp3");

        chooseFromMenu(row(main, list, 0), R.id.menu_delete);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        assertEquals(2, list.getAdapter().getItemCount());

        chooseFromMenu(row(main, list, 0), R.id.menu_delete);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // Once the first row is gone, the second file holds row 0. It is removed from disk without
        // going through the screen, and a confirmed delete then leaves its row in place, so the
        // count stays at 1.
        assertTrue(second.delete());
        chooseFromMenu(row(main, list, 0), R.id.menu_delete);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
