/*
 * Lists downloaded audio tracks in a RecyclerView, giving each row a gradient background and two
 * tap targets. Tapping a row resets the shared player in MainActivity, passes the track to it and
 * shows the player panel. The row's menu can set the track as ringtone, alarm or notification,
 * share it, or delete it. The three "set as" actions share state through fields: each stores
 * setOption, ringtonename and outputfile (a file named after the track inside the folder pathfile)
 * and then calls setringtone. setringtone reads those fields and passes them to
 * setAsRingtoneOrNotification, which checks the write-settings permission, registers the audio
 * with MediaStore and makes it the system default for the chosen type. Sharing also registers the
 * file with MediaStore and sends the resulting content URI through a chooser.
 */
package com.talnozo.ringtone.bestringtonesiphone.Adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talnozo.ringtone.bestringtonesiphone.MainActivity;
import com.talnozo.ringtone.bestringtonesiphone.Modules.MusicDownloadResult;
import com.talnozo.ringtone.bestringtonesiphone.R;
import com.talnozo.ringtone.bestringtonesiphone.Utily.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Rows come from arrayList, which setData replaces and the delete action shrinks in place.
 * getItemCount reads its size, so the list must be non-null once the adapter is attached.
 */
public class DownloadedAudioAdapter extends RecyclerView.Adapter<DownloadedAudioAdapter.ViewHolder> {

    /**
     * Stored as given rather than copied, so a removal made by the delete action also changes the
     * caller's list object.
     */
    ArrayList<MusicDownloadResult> arrayList;
    Context context;


    /**
     * Written only by onCreateViewHolder. It holds the most recently created holder, not the
     * holder of any particular row.
     */
    ViewHolder currentHolder;
    String type;
    /**
     * Resolved once in the constructor by commonDocumentDirPath. It is null when the folder could
     * not be created, and new File(null, name) then resolves the track name on its own, relative
     * to the working directory.
     */
    File pathfile;
    /**
     * These values equal RingtoneManager.TYPE_RINGTONE (1), TYPE_NOTIFICATION (2) and TYPE_ALARM
     * (4), so setOption can be passed straight through as the RingtoneManager type.
     */
    public static final int SET_AS_RINGTONE = 1;
    public static final int SET_AS_MSG = 2;
    public static final int SET_AS_ALARM = 4;
    /**
     * Set by each menu action immediately before it is used. setringtone and the MIME lookup in
     * setAsRingtoneOrNotification both read this field, so it must be assigned first.
     */
    File outputfile;
    public String ringtonename;
    List<Integer> colors = new ArrayList<>();

    List<Integer> allColors = new ArrayList<>();
    /**
     * Holds one of the SET_AS values chosen by the last menu action; setringtone reads it as the
     * ringtone type.
     */
    int setOption;

    /**
     * Resolves the storage folder once from the app_name string, so every row's actions target the
     * same folder. Any exception thrown during setup is printed and swallowed.
     */
    public DownloadedAudioAdapter(Context mContext, ArrayList<MusicDownloadResult> musicDownloadResults, String type) {

        try {
            arrayList = musicDownloadResults;
            context = mContext;
            this.type = type;
            pathfile = commonDocumentDirPath(mContext.getResources().getString(R.string.app_name));
            // colors is the working pool. allColors keeps the full 1 to 10 set for refilling it.
            Collections.addAll(colors, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
            allColors.addAll(colors);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On API 30 (R) and newer the folder is placed under the public Music directory; on older
     * versions it goes directly in the external storage root. For FolderName "X" on API 30, the
     * path is the Music directory followed by /X. A missing folder is created with mkdirs. The
     * method returns null only when the folder does not exist and mkdirs fails.
     */
    public File commonDocumentDirPath(String FolderName) {
        File df;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            df = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + FolderName);
        }
        else {
            df = new File(Environment.getExternalStorageDirectory() + "/" + FolderName);
        }

        if (!df.exists()) {
            if (!df.mkdirs()) {
                return null;
            }
        }
        return df;
    }


    /**
     * Replaces the list reference and redraws every row. Each bind draws a fresh gradient, so rows
     * can change colour after this call.
     */
    public void setData(ArrayList<MusicDownloadResult> arr) {
        arrayList = arr;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DownloadedAudioAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.single_item_downloaded_track, parent, false);

            // The holder is also kept in the field currentHolder, which is what gets returned.
            currentHolder = new DownloadedAudioAdapter.ViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadedAudioAdapter.ViewHolder holder, final int position) {
        try {
            final MusicDownloadResult track = arrayList.get(position);

            // colors is a draw pool without replacement. Each bind takes one value from 1 to 10
            // and removes it. When the pool is empty it is refilled from allColors, so every 10
            // consecutive binds get 10 different gradients.
            if (colors.size() == 0) {
                colors.addAll(allColors);
            }
            // Picks a random index into the current pool. For example, with pool [2, 5, 9],
            // nextInt(3) yields 0 to 2; index 1 selects value 5, which gives gradient5.
            int randomValue = new Random().nextInt(colors.size());

            // Maps the values 1 to 10 to gradient1 through gradient10. No default branch is
            // needed, because the pool only ever holds those ten values.
            switch (colors.get(randomValue)) {
                case 1:
                    holder.relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient1));
                    break;
                case 2:
                    holder.relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient2));
                    break;
                case 3:
                    holder.relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient3));
                    break;
                case 4:
                    holder.relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient4));
                    break;
                case 5:
                    holder.relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient5));
                    break;
                case 6:
                    holder.relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient6));
                    break;
                case 7:
                    holder.relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient7));
                    break;
                case 8:
                    holder.relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient8));
                    break;
                case 9:
                    holder.relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient9));
                    break;
                case 10:
                    holder.relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient10));
                    break;

            }

            // The int argument makes this remove by index, not by value. In the example above,
            // index 1 is removed and the pool becomes [2, 9], so that gradient cannot repeat until
            // the pool is refilled.
            colors.remove(randomValue);
            holder.musictitle.setText(track.getName());
            // Row tap: this plays the track through MainActivity, not through the popup menu.
            holder.relativelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The empty catch lets the rest of the handler run even when the shared
                        // player is missing or reset fails.
                        MainActivity.mp.reset();
                    } catch (Exception e) {
                    }


                    ((MainActivity) context).changeText(track);
                    Utils.showInterstitialIfNeed((Activity) context);


                    MainActivity.layoutPlayer.setVisibility(View.VISIBLE);
                    // Shows the player strip and sets the sliding panel to a fixed peek height of
                    // 171.
                    MainActivity.slidingUpPanelLayout.setPanelHeight(171);

                }
            });
            // The popup is anchored to the row's menu icon. Every path through it first calls
            // showInterstitialIfNeed.
            holder.menuiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Utils.showInterstitialIfNeed((Activity) context);
                    PopupMenu popup = new PopupMenu(context, holder.menuiv);
                    //inflating menu from xml resource
                    popup.inflate(R.menu.popupmenudownload);
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            switch (menuItem.getItemId()) {

                                case R.id.menu_setas:

                                    // Above API 22 (LOLLIPOP_MR1) the runtime permission is
                                    // checked first. If it is missing, only the permission request
                                    // runs and the action is dropped, so the user has to tap again
                                    // after granting. On API 22 and below the action runs
                                    // directly.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (!MainActivity.checkIfAlreadyhavePermission(MainActivity.activity)) {

                                            MainActivity.requestForSpecificPermission(MainActivity.activity);


                                        } else {
                                            Utils.showInterstitialIfNeed((Activity) context);
                                            try {


                                                // The order matters: setOption, ringtonename and
                                                // outputfile must all be assigned before setringtone
                                                // runs, because it reads them from the fields
                                                // instead of taking them as arguments.
                                                setOption = SET_AS_RINGTONE;

                                                ringtonename = track.getName();
                                                // The target is the track name inside the app
                                                // folder. A track named "a.mp3" resolves to that
                                                // folder followed by /a.mp3.
                                                outputfile = new File(pathfile, track.getName());

                                                setringtone();

                                            } catch (Exception e) {
                                            }
                                        }

                                    } else {
                                        Utils.showInterstitialIfNeed((Activity) context);
                                        try {

                                            setOption = SET_AS_RINGTONE;

                                            ringtonename = track.getName();
                                            outputfile = new File(pathfile, track.getName());

                                            setringtone();

                                        } catch (Exception e) {
                                        }
                                    }

                                    // Returning true marks the menu click as handled.
                                    return true;

                                case R.id.menu_setasalarm:
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (!MainActivity.checkIfAlreadyhavePermission(MainActivity.activity)) {

                                            MainActivity.requestForSpecificPermission(MainActivity.activity);


                                        } else {
                                            try {
                                                Utils.showInterstitialIfNeed(MainActivity.activity);
                                                // SET_AS_ALARM (4) makes setAsRingtoneOrNotification
                                                // flag the item IS_ALARM and set the default alarm
                                                // sound.
                                                setOption = SET_AS_ALARM;

                                                ringtonename = track.getName();
                                                outputfile = new File(pathfile, track.getName());

                                                setringtone();

                                            } catch (Exception e) {
                                            }
                                        }

                                    } else {
                                        try {
                                            Utils.showInterstitialIfNeed(MainActivity.activity);

                                            setOption = SET_AS_ALARM;

                                            ringtonename = track.getName();
                                            outputfile = new File(pathfile, track.getName());

                                            setringtone();

                                        } catch (Exception e) {
                                        }
                                    }

                                    return true;

                                case R.id.menu_setasnotification:
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (!MainActivity.checkIfAlreadyhavePermission(MainActivity.activity)) {

                                            MainActivity.requestForSpecificPermission(MainActivity.activity);


                                        } else {
                                            try {
                                                Utils.showInterstitialIfNeed(MainActivity.activity);


                                                // SET_AS_MSG (2) matches
                                                // RingtoneManager.TYPE_NOTIFICATION, so this sets
                                                // the default notification sound.
                                                setOption = SET_AS_MSG;

                                                ringtonename = track.getName();
                                                outputfile = new File(pathfile, track.getName());

                                                setringtone();

                                            } catch (Exception e) {
                                            }

                                        }

                                    } else {
                                        try {
                                            Utils.showInterstitialIfNeed(MainActivity.activity);

                                            setOption = SET_AS_MSG;

                                            ringtonename = track.getName();
                                            outputfile = new File(pathfile, track.getName());

                                            setringtone();

                                        } catch (Exception e) {
                                        }
                                    }

                                    return true;

                                case R.id.menu_share:

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (!MainActivity.checkIfAlreadyhavePermission(MainActivity.activity)) {

                                            MainActivity.requestForSpecificPermission(MainActivity.activity);


                                        } else {

                                            ringtonename = track.getName();
                                            outputfile = new File(pathfile, track.getName());
                                            // The shared item is registered with a path, a title
                                            // and an artist equal to the track name, and flags
                                            // marking it as ringtone, notification and alarm but
                                            // not music. File.length returns 0 when the file does
                                            // not exist, so SIZE is 0 in that case.
                                            ContentValues content = new ContentValues();
                                            content.put(MediaStore.MediaColumns.DATA, outputfile.getAbsolutePath());
                                            content.put(MediaStore.MediaColumns.TITLE, ringtonename);
                                            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                                            content.put(MediaStore.MediaColumns.SIZE, outputfile.length());
                                            content.put(MediaStore.Audio.Media.ARTIST, ringtonename);
                                            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                            content.put(MediaStore.Audio.Media.IS_ALARM, true);
                                            content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                            ContentResolver resolver = context.getContentResolver();

                                            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;


                                            // Any earlier MediaStore row for the same path is
                                            // removed first, so repeated shares do not pile up
                                            // duplicate entries for one file.
                                            resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?",
                                                    new String[]{outputfile.getAbsolutePath()});

                                            // The content URI returned by insert is what gets
                                            // shared, not the file path.
                                            Uri newUri = resolver.insert(uri, content);

                                            Intent share = new Intent();
                                            share.setAction(Intent.ACTION_SEND);
                                            share.setType("audio/mpeg");
                                            share.putExtra(Intent.EXTRA_STREAM, newUri);
                                            // createChooser always shows the app picker, even when
                                            // a default share target exists.
                                            context.startActivity(Intent.createChooser(share, "Share songs..."));
                                        }

                                    } else {
                                        ringtonename = track.getName();
                                        outputfile = new File(pathfile, track.getName());
                                        ContentValues content = new ContentValues();
                                        content.put(MediaStore.MediaColumns.DATA, outputfile.getAbsolutePath());
                                        content.put(MediaStore.MediaColumns.TITLE, ringtonename);
                                        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                                        content.put(MediaStore.MediaColumns.SIZE, outputfile.length());
                                        content.put(MediaStore.Audio.Media.ARTIST, ringtonename);
                                        content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                        content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                        content.put(MediaStore.Audio.Media.IS_ALARM, true);
                                        content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                        ContentResolver resolver = context.getContentResolver();

                                        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;


                                        resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?",
                                                new String[]{outputfile.getAbsolutePath()});

                                        Uri newUri = resolver.insert(uri, content);

                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        share.setType("audio/mpeg");
                                        share.putExtra(Intent.EXTRA_STREAM, newUri);
                                        context.startActivity(Intent.createChooser(share, "Share songs..."));
                                    }


                                    return true;
                                // Deletion happens only after the confirmation dialog's Yes
                                // button.
                                case R.id.menu_delete:
                                    Utils.showInterstitialIfNeed(MainActivity.activity);


                                    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View alertLayout = li.inflate(R.layout.text_dialog, null);
                                    TextView tv = alertLayout.findViewById(R.id.messageDelete);
                                    tv.setText("Do you want remove it from download files?");
                                    AlertDialog.Builder alert = new AlertDialog.Builder(context);

                                    alert.setTitle("Remove the download music file");
                                    alert.setView(alertLayout);
                                    // Not cancelable, so the dialog closes only through Yes or No,
                                    // not through back or an outside tap.
                                    alert.setCancelable(false);

                                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // The path to delete comes from the item's getRingtone
                                            // value, not from outputfile, so it may differ from
                                            // the folder the other actions use.
                                            File file = new File(arrayList.get(position).getRingtone());
                                            // The list entry is removed, and success shown, only
                                            // when the file exists.
                                            if (file.exists()) {
                                                file.delete();
                                                arrayList.remove(position);
                                                notifyItemRemoved(position);
                                                // Rebinds the rows from the removed position onward,
                                                // so their click handlers capture the shifted
                                                // positions.
                                                notifyItemRangeChanged(position, arrayList.size());
                                                Toast.makeText(context, "Operation done Successfully", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    });
                                    AlertDialog dialog = alert.create();
                                    dialog.show();

                                    break;

                            }
                            // Reached by the delete case after its break and by any unmatched menu
                            // item.
                            return false;
                        }
                    });
                    //displaying the popup
                    popup.show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's background layout (id cardView), title and menu icon, so binding avoids
     * repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativelayout;
        TextView musictitle;
        ImageView menuiv;

        public ViewHolder(View itemView) {
            super(itemView);
            relativelayout = itemView.findViewById(R.id.cardView);
            musictitle = itemView.findViewById(R.id.musictitle);
            menuiv = itemView.findViewById(R.id.menuiv);
        }

    }

    /**
     * Takes the extension from the path and looks it up in the platform MIME table. For "song.mp3"
     * the extension is "mp3" and the type is "audio/mpeg". Returns null when no type is found.
     */
    public static String getMIMEType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Returns true on success and false on a missing permission or an error; setringtone ignores
     * the result. When called through setringtone, k and outputfile are the same file. The toast
     * on a missing permission appears while checkSystemWritePermission opens the settings screen.
     */
    private boolean setAsRingtoneOrNotification(File k, int type) {
        try {
            Uri newUri;
            if (!checkSystemWritePermission()) {
                Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                return false;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, k.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(outputfile.getAbsolutePath()));
            // Only the flag for the chosen type is set. A type other than 1, 2 or 4 gets no flag
            // at all.
            if (RingtoneManager.TYPE_RINGTONE == type) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            } else if (RingtoneManager.TYPE_NOTIFICATION == type) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            } else if (RingtoneManager.TYPE_ALARM == type) {
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
            }

            // Below API 29 (Q), the existing file is registered by its path in DATA. From Q
            // onward, a new row without a path is inserted and the audio bytes are copied into it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                // getContentUriForPath picks the internal or external audio table from the path.
                // The delete before insert removes any previous row for the same path.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                newUri = context.getContentResolver().insert(uri, values);
                RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
                Toast.makeText(context, "Ringtone Set Successfully.", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                newUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream os = context.getContentResolver().openOutputStream(newUri)) {
                    // The whole file is read into a single array whose size is the file length
                    // cast to int.
                    byte[] bytes = new byte[(int) k.length()];
                    try {
                        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(k));
                        bis.read(bytes, 0, bytes.length);
                        bis.close();
                        os.write(bytes);
                        os.close();
                        os.flush();
                    } catch (IOException e) {
                        Log.i("ringtoon", e.getMessage());
                        return false;
                    }
                } catch (Exception e2) {
                    Log.i("ringtoon", e2.getMessage());
                    return false;
                }
                // Reached only when the copy finished without an exception, because both catch
                // blocks return false before this point.
                RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
                Toast.makeText(context, "Ringtone Set Successfully.", Toast.LENGTH_SHORT).show();
                return true;
            }
        } catch (Exception ex2) {
            Log.i("ringtoon", ex2.toString());
            Toast.makeText(context, "Unable to set as Ringtone ", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Takes no arguments. It reads outputfile and setOption, which the menu actions assign just
     * before calling it.
     */
    private void setringtone() {
        setAsRingtoneOrNotification(outputfile, setOption);
    }

    /**
     * On API 23 and up, this returns Settings.System.canWrite. When that is false, it also opens
     * the permission screen as a side effect. Below 23 the permission is granted at install, so
     * this returns true.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(context);
            if (!retVal) {
                openAndroidPermissionsMenu();
            }
        }
        return retVal;
    }

    /**
     * The package: data URI opens the write-settings screen for this app directly, not the general
     * list of apps.
     */
    private void openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }


}
