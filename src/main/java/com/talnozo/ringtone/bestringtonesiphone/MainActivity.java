/*
 * Runs the main screen and the one shared MediaPlayer, and holds static helpers that save tracks
 * into the app's folder. onCreate puts the activity, database helper, player and player views into
 * static fields, so it has to run before an adapter, fragment or static helper reads them. A track
 * plays in three steps: changeText sets the data source and calls prepareAsync, and the prepared
 * listener then starts the track and sets the button's tag to "sound". Once a track has played,
 * the play button only pauses and resumes. An http track is saved through KDDownloadFile, and a
 * bundled asset is copied with copyFile, both into the folder that appFolder names.
 */
package com.talnozo.ringtone.bestringtonesiphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.talnozo.ringtone.bestringtonesiphone.Adapter.CategoryMainAdapter;
import com.talnozo.ringtone.bestringtonesiphone.Modules.DataBaseHelper;
import com.talnozo.ringtone.bestringtonesiphone.Modules.Music;
import com.talnozo.ringtone.bestringtonesiphone.Modules.MusicDownloadResult;
import com.talnozo.ringtone.bestringtonesiphone.Services.KDDownloadFile;
import com.talnozo.ringtone.bestringtonesiphone.Services.KDDownloadListener;
import com.talnozo.ringtone.bestringtonesiphone.Utily.Utils;
import com.talnozo.ringtone.bestringtonesiphone.fragment.CategoryFragment;
import com.talnozo.ringtone.bestringtonesiphone.fragment.DownloadsFragment;
import com.talnozo.ringtone.bestringtonesiphone.fragment.SearchFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Main screen: the toolbar with its menu, a strip of categories, the fragment container, the
 * banner and the player panel. The adapters and fragments reach its parts through the static
 * fields, which onCreate sets.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The static helpers use this for toasts, assets and the folder name, so it refers to
     * whichever MainActivity ran onCreate last.
     */
    public static Activity activity;
    /**
     * Created in onCreate, where the listener that starts playback is also attached.
     */
    public static MediaPlayer mp;
    public static DataBaseHelper mDBHelper;
    public static ProgressDialog progressLoader;
    /**
     * Tagged "nosound" until a track plays.
     */
    public static ImageView iv_music_play;
    public static LinearLayout layoutPlayer;
    public static SlidingUpPanelLayout slidingUpPanelLayout;
    public static TextView toolbar_title;
    private TextView musicTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set first so that the static helpers, and any adapter built below, find a live activity.
        activity = this;
        // The helper has to exist before the category strip is filled from it further down.
        mDBHelper = new DataBaseHelper(this);
        progressLoader = new ProgressDialog(this);
        progressLoader.setMessage("Please wait...");
        setSupportActionBar(findViewById(R.id.toolbar));
        // The toolbar_title TextView shows the screen title instead, and showFragment sets its
        // text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = findViewById(R.id.toolbar_title);
        musicTitle = findViewById(R.id.music_title);
        layoutPlayer = findViewById(R.id.layoutPlayer);
        slidingUpPanelLayout = findViewById(R.id.slidingUpPanelLayout);
        iv_music_play = findViewById(R.id.iv_music_play);
        // The click handler calls getTag().equals on this tag, so the tag has to be set before the
        // first tap can arrive.
        iv_music_play.setTag("nosound");
        mp = new MediaPlayer();
        // prepareAsync in changeText returns at once, and playback starts here when preparation is
        // done, with the button switching to the pause icon.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
                iv_music_play.setTag("sound");
                iv_music_play.setImageResource(R.drawable.pause);
            }
        });
        iv_music_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the tag is "nosound", no track has been prepared, so the tap is ignored
                // rather than calling start on a player with no source.
                if (iv_music_play.getTag().equals("nosound")) {
                    return;
                }
                // After a track plays to its end, isPlaying is false, so a tap starts it again.
                if (mp.isPlaying()) {
                    mp.pause();
                    iv_music_play.setImageResource(R.drawable.play);
                } else {
                    mp.start();
                    iv_music_play.setImageResource(R.drawable.pause);
                }
            }
        });
        RecyclerView categoryList = findViewById(R.id.categoryList);
        // A horizontal strip of categories with no reversed order.
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryList.setAdapter(new CategoryMainAdapter(this, mDBHelper.getCategories()));
        MyApplication.getInstance().showBanner(this, findViewById(R.id.banner));
        // When the activity is recreated, the fragment manager brings back the previous fragment,
        // and replacing it here would throw that screen away.
        if (savedInstanceState == null) {
            showFragment(new CategoryFragment(), getString(R.string.app_name));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_categories:
                showFragment(new CategoryFragment(), getString(R.string.app_name));
                return true;
            case R.id.menu_search:
                showFragment(new SearchFragment(), "Search");
                return true;
            case R.id.menu_downloads:
                showFragment(new DownloadsFragment(), "Downloads");
                return true;
            case R.id.menu_privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsClass.privacy_policy_url)));
                return true;
            case R.id.menu_more_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsClass.more_apps_url)));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * replace drops the fragment that was in the container, and because nothing goes on the back
     * stack, Back leaves the activity instead of going to the previous screen.
     */
    private void showFragment(Fragment fragment, String title) {
        toolbar_title.setText(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }

    /**
     * Shows the track in the player and plays it: an http src is streamed, any other src is read
     * from the assets. The caller resets mp first.
     */
    public void changeText(Music music) {
        // The test is a plain prefix, so a src that begins "https" streams too, while a relative
        // path such as "ringtones/a.mp3" is opened from the assets.
        musicTitle.setText(music.getTitle());
        try {
            if (music.getSrc().startsWith("http")) {
                mp.setDataSource(music.getSrc());
            } else {
                AssetFileDescriptor descriptor = getAssets().openFd(music.getSrc());
                // An asset descriptor points into the packed application file, so the offset and
                // length are what limit playback to this one entry.
                mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // The player holds its own reference once setDataSource returns, so the descriptor
                // can be closed at once.
                descriptor.close();
            }
            // Returns without waiting, and playback begins in the prepared listener set up in
            // onCreate.
            mp.prepareAsync();
        } catch (IOException e) {
            // Only I/O failures reach this toast, for example a missing asset or an unreachable
            // URL.
            Toast.makeText(this, "Unable to play " + music.getTitle(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the downloaded file in the player and plays it from its path.
     */
    public void changeText(MusicDownloadResult music) {
        musicTitle.setText(music.getName());
        try {
            // getRingtone holds the file's full path on disk, as DownloadsFragment builds it.
            mp.setDataSource(music.getRingtone());
            mp.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to play " + music.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the call on to SplashActivity, so both screens use one permission check.
     */
    public static boolean checkIfAlreadyhavePermission(Activity activity) {
        return SplashActivity.checkIfAlreadyhavePermission(activity);
    }

    public static void requestForSpecificPermission(Activity activity) {
        SplashActivity.requestForSpecificPermission(activity);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, so a 2500-byte stream read in full chunks
     * is written as 1024, 1024 and 452 bytes. Neither stream is flushed or closed here, so the
     * caller owns both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Saves an http track into the app's folder, under the name its URL ends with.
     */
    public static void download(Music track) {
        // The file name is the URL's last path segment, the transfer runs on a worker thread, and
        // the listener has nothing to add after the finish toast.
        new KDDownloadFile.Builder(activity).setUrl(track.getSrc()).setDirectory(appFolder().getAbsolutePath())
                .setDownloadMessage(true).setListener(new KDDownloadListener() {
                    @Override
                    public void onFinish(String directory, String fileName) {
                        // The download message has already told the user.
                    }
                }).download();
    }

    /**
     * Copies an asset into the app's folder, under the asset's own file name.
     */
    public static void copyAssets(String src) {
        // Unlike download, this copy runs on the calling thread, so "finished" is shown only once
        // the bytes are written.
        Toast.makeText(activity, "Starting download...", Toast.LENGTH_SHORT).show();
        // A src of "ringtones/bell.mp3" becomes "bell.mp3" in the app folder, and a file already
        // there with that name is overwritten. Both streams are closed even when the copy fails.
        try (InputStream in = activity.getAssets().open(src);
             OutputStream out = new FileOutputStream(new File(appFolder(), new File(src).getName()))) {
            copyFile(in, out);
            Toast.makeText(activity, "Download finished", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The folder is keyed on the app_name string, so the download helpers and DownloadsFragment
     * all resolve the same directory.
     */
    private static File appFolder() {
        return Utils.commonDocumentDirPath(activity.getString(R.string.app_name));
    }
}
