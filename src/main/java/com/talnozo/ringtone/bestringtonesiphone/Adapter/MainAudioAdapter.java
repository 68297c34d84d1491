/*
 * Backs a RecyclerView list of audio tracks and native ad rows, and runs the actions each track
 * row offers: opening the player, toggling a favorite, downloading, setting the track as the
 * ringtone, notification or alarm sound, and sharing it. Each list element is a Music;
 * getItemViewType sends type-1 items to an ad card and the rest to a track card with a random
 * gradient background. Menu actions store the sound type, a randomized file name and the target
 * file in fields, then either download the URL or copy the bundled asset into the app's music
 * folder. The completion code reads those same fields to register the file with MediaStore and
 * then either set it as the default sound or share it. Because setOption, ringtonename, outputfile
 * and share are shared across all rows, each action overwrites what the one before stored.
 */
package com.talnozo.ringtone.bestringtonesiphone.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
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
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.KDNative;
import com.talnozo.ringtone.bestringtonesiphone.MainActivity;
import com.talnozo.ringtone.bestringtonesiphone.Modules.Music;
import com.talnozo.ringtone.bestringtonesiphone.R;
import com.talnozo.ringtone.bestringtonesiphone.Services.KDDownloadFile;
import com.talnozo.ringtone.bestringtonesiphone.Services.KDDownloadListener;
import com.talnozo.ringtone.bestringtonesiphone.Utily.NativeLoader;
import com.talnozo.ringtone.bestringtonesiphone.Utily.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Relies on MainActivity's static fields (activity, mp, mDBHelper, layoutPlayer,
 * slidingUpPanelLayout, progressLoader) being set before rows are bound or clicked.
 */
public class MainAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating and as an Activity: the row click casts it to MainActivity and other
     * listeners cast it to Activity, so it must be a MainActivity instance.
     */
    Context context;
    /**
     * Every element is cast to Music in getItemViewType and onBindViewHolder, so the list must
     * hold only Music objects, ad rows included.
     */
    ArrayList<Object> itemsList;
    /**
     * Holds the holder made in the default branch of onCreateViewHolder, which returns it.
     */
    ViewHolder viewHolder1;
    /**
     * pathfile is the app's music folder from commonDocumentDirPath, fixed at construction;
     * outputfile is the file the next set-as or share step works on, reassigned by the menu
     * actions, by download's onFinish and by share.
     */
    File pathfile, outputfile;
    /**
     * Title, " - " and five random characters, e.g. "Rain - 3f2a9"; with ".mp3" added it names the
     * copied asset file, and share uses it as the MediaStore title and artist.
     */
    public String ringtonename;
    /**
     * Gradient numbers not yet used since the last refill; each bound track row removes one.
     */
    List<Integer> colors = new ArrayList<>();
    List<Integer> allColors = new ArrayList<>();
    String type;
    /**
     * These values match RingtoneManager.TYPE_RINGTONE (1), TYPE_NOTIFICATION (2) and TYPE_ALARM
     * (4), so setOption can be passed straight to setActualDefaultRingtoneUri as the sound type.
     */
    public static final int SET_AS_RINGTONE = 1;
    public static final int SET_AS_MSG = 2;
    public static final int SET_AS_ALARM = 4;
    /**
     * One of the SET_AS_ values, stored by the last set-as menu action and read later by
     * setringtone; the share action leaves it unchanged.
     */
    int setOption;
    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    /**
     * Set by each menu action, and read by the completion code of copyAssets and download to
     * decide whether to open the share sheet and whether to show the download toasts.
     */
    boolean share= false;



    /**
     * Creates the adapter with an empty list; an exception during setup is printed, and fields
     * after the failing step stay unset.
     */
    public MainAudioAdapter(Context context) {

        try {
            itemsList= new ArrayList<>();
            this.context = context;
            // pathfile is null here when the folder is missing and cannot be created.
            pathfile = commonDocumentDirPath(context.getResources().getString(R.string.app_name));
            Collections.addAll(colors, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
            // allColors keeps the full set 1 to 10 so colors can be refilled once every gradient has
            // been used.
            allColors.addAll(colors);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public MainAudioAdapter(Context context, ArrayList<Object> items) {
        try {
            itemsList = new ArrayList<>();
            // Keeps the caller's list itself, not a copy, so later add, addAll and removeAll
            // change the caller's list as well.
            itemsList = items;
            this.context = context;

            pathfile = commonDocumentDirPath(context.getResources().getString(R.string.app_name));
            Collections.addAll(colors, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
            allColors.addAll(colors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must notify, as addAll does.
     */
    public void add(Object object) {
        itemsList.add(object);
    }

    /**
     * Clears the list in place, which after the second constructor or setData is the caller's own
     * list.
     */
    public void removeAll() {
        itemsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends every item, then reports one inserted range at the old end: with 5 items and 3
     * added, getItemCount is 8 and the range starts at 5 with a count of 3.
     */
    public void addAll(List<Object> mObjects){
        for(int i = 0; i< mObjects.size(); i++){
            add(mObjects.get(i));
        }
        notifyItemRangeInserted(getItemCount() - mObjects.size(),mObjects.size());
    }

    /**
     * Replaces the list, posts one notifyItemInserted per index onto the UI thread through
     * MainActivity.activity, and calls notifyDataSetChanged on the calling thread;
     * MainActivity.activity must be set first.
     */
    public void setData(ArrayList<Object> dataItems) {
        this.itemsList = dataItems;
        for(int j=0;j<dataItems.size();j++){
            // Copy of the loop index, because the Runnable can capture only an effectively final
            // variable.
            int i = j;
            Activity activity = MainActivity.activity;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    notifyItemInserted(i);
                }
            });
        }
        notifyDataSetChanged();
    }


    /**
     * Track rows inflate single_item_track and ad rows inflate item_native_small.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                View view = LayoutInflater.from(context).inflate(R.layout.single_item_track, parent, false);
                return new ViewHolder(view);
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // Inflated from the parent's context rather than the adapter's context field.
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_native_small, parent, false);
                return new NativeExpressAdViewHolder(itemView);
            default:
                try {
                    View view1 = LayoutInflater.from(context).inflate(R.layout.single_item_track, parent, false);
                    viewHolder1 = new ViewHolder(view1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return viewHolder1;
    }

    /**
     * RecyclerView's default for this overload calls the two-argument onBindViewHolder, so
     * payloads are ignored and a partial update rebinds the whole row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // When no ad is loaded nothing is set, so the card keeps whatever visibility its
                // layout or an earlier bind gave it.
                if (NativeLoader.isLoaded()) {
                    NativeExpressAdViewHolder holder2 = (NativeExpressAdViewHolder) holder;
                    holder2.kdNative.setNativeAd(NativeLoader.getUnifiedNativeAd());
                    holder2.layout.setVisibility(View.VISIBLE);
                }
                break;
            case MENU_ITEM_VIEW_TYPE:
            default:
                try {
                    Music track = (Music) itemsList.get(position);
                    // Refilling once all ten gradients are used keeps the nextInt bound below
                    // above zero.
                    if (colors.size() == 0) {
                        colors.addAll(allColors);
                    }
                    // pick a random gradient not yet used since the pool was last refilled
                    int colorIndex = new Random().nextInt(colors.size());
                    // Example: with all ten left, nextInt(10) returning 3 picks value 4, so
                    // gradient4 is set, and removing index 3 leaves nine values. Because the pick
                    // happens at bind time, a row can get another gradient when it is rebound
                    // after scrolling.
                    switch (colors.get(colorIndex)) {
                        case 1:
                            ((ViewHolder) holder).relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient1));
                            break;
                        case 2:
                            ((ViewHolder) holder).relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient2));
                            break;
                        case 3:
                            ((ViewHolder) holder).relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient3));
                            break;
                        case 4:
                            ((ViewHolder) holder).relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient4));
                            break;
                        case 5:
                            ((ViewHolder) holder).relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient5));
                            break;
                        case 6:
                            ((ViewHolder) holder).relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient6));
                            break;
                        case 7:
                            ((ViewHolder) holder).relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient7));
                            break;
                        case 8:
                            ((ViewHolder) holder).relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient8));
                            break;
                        case 9:
                            ((ViewHolder) holder).relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient9));
                            break;
                        case 10:
                            ((ViewHolder) holder).relativelayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient10));
                            break;
                        default:
                            break;
                    }
                    // An int argument selects remove-by-index, so exactly the entry just used
                    // leaves the pool.
                    colors.remove(colorIndex);
                    ((ViewHolder) holder).musictitle.setText(track.getTitle());
                    ((ViewHolder) holder).relativelayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Resets the shared player before the new track is loaded; any
                                // exception is swallowed so the click still goes on.
                                MainActivity.mp.reset();
                            } catch (Exception e) {

                            }

                            ((MainActivity) context).changeText(track);
                            Utils.showInterstitialIfNeed((Activity) context);
                            // Shows the player layout and gives the sliding panel a height of 171.
                            MainActivity.layoutPlayer.setVisibility(View.VISIBLE);
                            MainActivity.slidingUpPanelLayout.setPanelHeight(171);
                        }
                    });
                    // isFavorite is an int flag: 1 means favorite and any other value is shown as
                    // not favorite.
                    if (track.isFavorite() == 1) {
                        ((ViewHolder) holder).btnfav.setImageDrawable(context.getResources().getDrawable(R.drawable.favorited));
                    } else {
                        ((ViewHolder) holder).btnfav.setImageDrawable(context.getResources().getDrawable(R.drawable.favorites));
                    }
                    ((ViewHolder) holder).btnfav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.showInterstitialIfNeed(MainActivity.activity);
                            // The flag is stored only on Yes below, so No leaves it as it was.
                            LayoutInflater inflaterw = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            @SuppressLint("ResourceType") View v = inflaterw.inflate(R.layout.text_dialog, null);
                            TextView messsageDelete = v.findViewById(R.id.messageDelete);
                            if (track.isFavorite() == 1) {
                                messsageDelete.setText("Do you want remove it from favorites music");
                            } else {
                                messsageDelete.setText("Do you want add if to favorites music");
                            }
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            if (track.isFavorite() == 1) {
                                alertDialogBuilder.setTitle("Remove from favorites music");
                            } else {
                                alertDialogBuilder.setTitle("Add to favorite music");
                            }
                            alertDialogBuilder
                                    .setView(v)
                                    .setCancelable(false)
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    })
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Toggles by the current value, updating the database
                                            // row, the Music object and the icon together, so a
                                            // later bind shows the new state.
                                            if (track.isFavorite() == 1) {
                                                MainActivity.mDBHelper.updateMusicFavorite(0, track.getId());
                                                track.setFavorite(0);
                                                ((ViewHolder) holder).btnfav.setImageDrawable(context.getResources().getDrawable(R.drawable.favorites));
                                            } else {
                                                try {
                                                    MainActivity.mDBHelper.updateMusicFavorite(1, track.getId());
                                                    track.setFavorite(1);
                                                    ((ViewHolder) holder).btnfav.setImageDrawable(context.getResources().getDrawable(R.drawable.favorited));
                                                } catch (Exception e) {
                                                }
                                            }
                                            Toast.makeText(context, "Operation done Successfully", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // show it
                            alertDialog.show();
                        }
                    });
                    ((ViewHolder) holder).btndown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.showInterstitialIfNeed(MainActivity.activity);
                            // LOLLIPOP_MR1 is API 22, so this branch covers API 23 and above;
                            // there a missing permission from
                            // MainActivity.checkIfAlreadyhavePermission only triggers the request
                            // and nothing is downloaded, so the user taps again after granting.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                if (!MainActivity.checkIfAlreadyhavePermission(MainActivity.activity)) {
                                    MainActivity.requestForSpecificPermission(MainActivity.activity);
                                } else {
                                    // Sources starting with "http" are fetched and anything else
                                    // is treated as an asset path. These call MainActivity's
                                    // static download and copyAssets, not this adapter's, so the
                                    // adapter's setOption, share and file name fields play no part
                                    // here.
                                    if (track.getSrc().startsWith("http"))
                                        MainActivity.download(track);
                                    else
                                        MainActivity.copyAssets(track.getSrc());


                                }
                            } else {
                                if (track.getSrc().startsWith("http"))
                                    MainActivity.download(track);
                                else
                                    MainActivity.copyAssets(track.getSrc());
                            }
                        }
                    });

                    ((ViewHolder) holder).menuiv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Utils.showInterstitialIfNeed((Activity) context);
                            PopupMenu popup = new PopupMenu(context, ((ViewHolder) holder).menuiv);
                            //inflating menu from xml resource
                            popup.inflate(R.menu.popupmenu);
                            // Five characters of a random UUID, made each time the menu is opened,
                            // so the file name differs between openings, e.g. "Rain - 3f2a9.mp3".
                            final String id = UUID.randomUUID().toString().substring(0, 5);
                            //adding click listener
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Only the share item shares; every other action clears the flag.
                                    share = item.getItemId() == R.id.menu_share;
                                    switch (item.getItemId()) {
                                        // Order for each set-as item: the write-settings
                                        // permission, then on API 23 and above the storage
                                        // permission, then setOption, the name and the target file
                                        // are stored before the copy or download starts, because
                                        // their completion reads them.
                                        case R.id.menu_setasnotification:
                                            if (checkSystemWritePermission()) {
                                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                                    if (!MainActivity.checkIfAlreadyhavePermission(MainActivity.activity)) {
                                                        MainActivity.requestForSpecificPermission(MainActivity.activity);
                                                    } else {
                                                        try {
                                                            setOption = SET_AS_MSG;
                                                            ringtonename = track.getTitle() + " - " + id;
                                                            outputfile = new File(pathfile, ringtonename + ".mp3");
                                                            // copyAssets gets true so it sets the sound when
                                                            // done; for a URL, download's onFinish sets it
                                                            // because share is false.
                                                            if (track.getSrc().startsWith("http"))
                                                                download(track);
                                                            else
                                                                copyAssets(track.getSrc(), true);
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                } else {
                                                    try {
                                                        setOption = SET_AS_MSG;
                                                        ringtonename = track.getTitle() + " - " + id;
                                                        outputfile = new File(pathfile, ringtonename + ".mp3");
                                                        if (track.getSrc().startsWith("http"))
                                                            download(track);
                                                        else
                                                            copyAssets(track.getSrc(), true);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            } else {
                                                // checkSystemWritePermission has already opened the
                                                // settings screen; returning false reports the click
                                                // as not handled.
                                                Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                                                return false;
                                            }

                                            return true;
                                        // Share leaves setOption unchanged, makes no
                                        // write-settings check and passes false to copyAssets, so
                                        // the file is only shared and never set as a sound.
                                        case R.id.menu_share:

                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                                if (!MainActivity.checkIfAlreadyhavePermission(MainActivity.activity)) {
                                                    MainActivity.requestForSpecificPermission(MainActivity.activity);
                                                } else {
                                                    try {
                                                        ringtonename = track.getTitle() + " - " + id;
                                                        share = true;
                                                        outputfile = new File(pathfile, ringtonename + ".mp3");
                                                        if (track.getSrc().startsWith("http"))
                                                            download(track);
                                                        else
                                                            copyAssets(track.getSrc(), false);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            } else {
                                                ringtonename = track.getTitle() + " - " + id;
                                                share = true;
                                                outputfile = new File(pathfile, ringtonename + ".mp3");
                                                if (track.getSrc().startsWith("http"))
                                                    download(track);
                                                else
                                                    copyAssets(track.getSrc(), false);
                                            }
                                            return true;
                                        // Same flow as the notification item, with SET_AS_RINGTONE
                                        // and an extra interstitial call before the file step.
                                        case R.id.menu_setas:
                                            if (checkSystemWritePermission()) {
                                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                                    if (!MainActivity.checkIfAlreadyhavePermission(MainActivity.activity)) {
                                                        MainActivity.requestForSpecificPermission(MainActivity.activity);
                                                    } else {
                                                        Utils.showInterstitialIfNeed((Activity) context);
                                                        try {
                                                            setOption = SET_AS_RINGTONE;
                                                            ringtonename = track.getTitle() + " - " + id;
                                                            outputfile = new File(pathfile, ringtonename + ".mp3");
                                                            if (track.getSrc().startsWith("http"))
                                                                download(track);
                                                            else
                                                                copyAssets(track.getSrc(), true);
                                                        } catch (Exception e) {

                                                        }
                                                    }
                                                } else {
                                                    Utils.showInterstitialIfNeed((Activity) context);
                                                    try {
                                                        setOption = SET_AS_RINGTONE;
                                                        ringtonename = track.getTitle() + " - " + id;
                                                        outputfile = new File(pathfile, ringtonename + ".mp3");
                                                        if (track.getSrc().startsWith("http"))
                                                            download(track);
                                                        else
                                                            copyAssets(track.getSrc(), true);
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            } else {
                                                Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                                                return false;
                                            }
                                            return true;
                                        // Same flow as the notification item, with SET_AS_ALARM.
                                        case R.id.menu_setasalarm:
                                            if (checkSystemWritePermission()) {
                                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                                    if (!MainActivity.checkIfAlreadyhavePermission(MainActivity.activity)) {
                                                        MainActivity.requestForSpecificPermission(MainActivity.activity);
                                                    } else {
                                                        try {
                                                            setOption = SET_AS_ALARM;
                                                            ringtonename = track.getTitle() + " - " + id;
                                                            outputfile = new File(pathfile, ringtonename + ".mp3");
                                                            if (track.getSrc().startsWith("http"))
                                                                download(track);
                                                            else
                                                                copyAssets(track.getSrc(), true);
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                } else {
                                                    try {
                                                        setOption = SET_AS_ALARM;
                                                        ringtonename = track.getTitle() + " - " + id;
                                                        outputfile = new File(pathfile, ringtonename + ".mp3");
                                                        if (track.getSrc().startsWith("http"))
                                                            download(track);
                                                        else
                                                            copyAssets(track.getSrc(), true);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                                                return false;
                                            }

                                            return true;
                                        // Items this switch does not know are reported as not
                                        // handled.
                                        default:
                                            return false;
                                    }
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
    }



    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Compares by title only, so two Music objects with equal titles match even when other fields
     * differ; a null title in m throws.
     */
    public boolean check(Music m, Music m2) {
        if (m.getTitle().equals(m2.getTitle()))
            return true;
        return false;
    }



    /**
     * Type 1 marks an ad row and any other value a track row; an element that is not a Music makes
     * the cast throw.
     */
    @Override
    public int getItemViewType(int position) {
        Music item = (Music) itemsList.get(position);
        if (item.getType()==1) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    /**
     * Takes the extension through MimeTypeMap.getFileExtensionFromUrl and maps it to a MIME type,
     * returning null when no type is found for it.
     */
    public static String getMIMEType(String filename) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Looks up the row's views once when the holder is made so binding need not search the layout;
     * the gradient goes on the view with id cardView, held as a RelativeLayout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativelayout;
        TextView musictitle;
        ImageView btnfav, btndown, menuiv;

        public ViewHolder(View itemView) {
            super(itemView);
            relativelayout = itemView.findViewById(R.id.cardView);
            musictitle = itemView.findViewById(R.id.musictitle);
            btndown = itemView.findViewById(R.id.download_btn);
            btnfav = itemView.findViewById(R.id.favorite_btn);
            menuiv = itemView.findViewById(R.id.menuiv);
        }
    }

    /**
     * Holds the ad card and the native ad view; binding sets the ad and makes the card visible
     * only when an ad is loaded.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        CardView layout;
        KDNative kdNative;

        NativeExpressAdViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.smallNative);
            kdNative = view.findViewById(R.id.native_view);

        }
    }


    /**
     * Registers file k with MediaStore as a ringtone, notification or alarm sound and makes it the
     * default for type, which must be one of the SET_AS_ values. Returns true with a toast on
     * success; on failure it logs, toasts only in the outer catch, and returns false.
     */
    private boolean setAsRingtoneOrNotification(File k, int type) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, k.getName());
            // The MIME type comes from the outputfile field, not from k; setringtone passes
            // outputfile, so both name the same file there.
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(outputfile.getAbsolutePath()));
            // Only the flag for the chosen type is put; the other two are not set in this row.
            if (SET_AS_RINGTONE == type) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            } else if (SET_AS_MSG == type) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            } else if (SET_AS_ALARM == type) {
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
            }
            // Below Android 10 (Q) the row points at the file through its path in the DATA column.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                Uri pathUri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                String selection = MediaStore.MediaColumns.DATA + "=?";
                // Deleting any row with the same path first keeps a repeated set from leaving two
                // rows for one file.
                context.getContentResolver().delete(pathUri, selection, new String[]{k.getAbsolutePath()});
                Uri uri = context.getContentResolver().insert(pathUri, values);
                RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);

                Toast.makeText(context, "Ringtone Set Successfully.", Toast.LENGTH_SHORT).show();

                return true;
            }

            // scoped storage: create the MediaStore entry and copy the file bytes into it
            Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // On Android 10 and above the new row carries no path, so the file's bytes are written
            // into it through the resolver.
            try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
                // Reads the whole file into one array sized from its length, so a 400 KB tone
                // needs a 400 KB buffer, and the int cast limits this to files under 2 GB.
                int size = (int) k.length();
                byte[] bytes = new byte[size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(k));
                    buf.read(bytes, 0, bytes.length);
                    buf.close();
                    os.write(bytes);
                    os.close();
                    os.flush();
                } catch (IOException e) {
                    Log.i("ringtoon", e.getMessage());
                    return false;
                }
            } catch (Exception e1) {
                Log.i("ringtoon", e1.getMessage());
                return false;
            }

            // Reached only after the bytes were written, since each failure above returns first.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);

            Toast.makeText(context, "Ringtone Set Successfully.", Toast.LENGTH_SHORT).show();

            return true;
        } catch (Exception e) {
            Log.i("ringtoon", e.toString());
            Toast.makeText(context, "Unable to set as Ringtone ", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Reads outputfile and setOption as they are when it runs, so they must still hold what the
     * starting action stored.
     */
    private void setringtone() {
        setAsRingtoneOrNotification(outputfile, setOption);
    }

    /**
     * Returns true below API 23, where the permission is granted at install, and on 23 and above
     * when it is granted. When the permission is missing on 23 and above, it opens the settings
     * screen and returns false, so the user has to repeat the action afterwards.
     */
    private boolean checkSystemWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                return true;
            } else {
                openAndroidPermissionsMenu();
            }
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    private void openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The package: URI opens the write-settings page for this app rather than a general
            // list.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }


    /**
     * Copies asset input into the app folder as ringtonename plus ".mp3", then after 3000 ms
     * dismisses the loader, sets the sound when option is true and shares when the share field is
     * true. option is unboxed, so it must not be null.
     */
    public void copyAssets(String input, Boolean option) {
        if (!MainActivity.checkIfAlreadyhavePermission(MainActivity.activity)) {
            MainActivity.requestForSpecificPermission(MainActivity.activity);
        } else {
            // Shares run without the start and finish toasts; other actions show both.
            if(!share) {
                Toast.makeText(MainActivity.activity, "Starting download...", Toast.LENGTH_SHORT).show();
            }
            MainActivity.progressLoader.show();
            AssetManager assetManager = MainActivity.activity.getAssets();
            try {
                InputStream in = assetManager.open(input);
                // The folder is computed again here instead of taken from pathfile; both must
                // resolve to the same folder, since share later looks the file up under pathfile.
                String newFileName = commonDocumentDirPath(MainActivity.activity.getResources().getString(R.string.app_name)).getAbsolutePath();
                File f = new File(newFileName);
                if (!f.exists()) {
                    f.mkdirs();
                }
                File out = new File(newFileName, ringtonename + ".mp3");
                // createNewFile leaves an existing file alone and FileOutputStream then truncates
                // it, so copying to an existing name overwrites it.
                out.createNewFile();
                OutputStream os = new FileOutputStream(out);
                MainActivity.copyFile(in, os);
                in.close();
                os.flush();
                os.close();
                // A Handler made without a Looper binds to the current thread's looper, so this
                // must run on a thread that has one, such as the UI thread handling the menu
                // click.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // share, ringtonename and the fields setringtone uses are read when this
                        // runs, three seconds later, so another action started in between changes
                        // what is set or shared.
                        if (!share) {
                            Toast.makeText(MainActivity.activity, "Download finished", Toast.LENGTH_SHORT).show();
                        }
                        MainActivity.progressLoader.dismiss();
                        if(option) {
                            setringtone();
                        }
                        if(share){
                            share(ringtonename+".mp3");
                        }
                    }
                }, 3000);


            } catch (IOException e) {
                // After a failed copy the loader is dismissed and nothing is set or shared.
                Log.e("tag", "Failed to copy asset file: " + input, e);
                MainActivity.progressLoader.dismiss();
            }

        }
    }

    /**
     * Returns Music/FolderName in public storage on Android 11 (R) and above, or FolderName at the
     * external storage root below it, creating the folder if needed; returns null when it is
     * missing and mkdirs fails.
     */
    public File commonDocumentDirPath(String FolderName) {
        File dir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + FolderName);
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/" + FolderName);
        }

        // Make sure the path directory exists.
        if (!dir.exists()) {
            // Make it, if it doesn't exit
            boolean success = dir.mkdirs();
            if (!success) {
                dir = null;
            }
        }
        return dir;
    }

    /**
     * Downloads the track URL into the app folder, passing false to setDownloadMessage; unlike
     * copyAssets it shows no loader or toasts, and onFinish handles completion.
     */
    public void download(Music track){
            // Throws when commonDocumentDirPath returns null, so no download starts.
            String dir = commonDocumentDirPath(MainActivity.activity.getResources().getString(R.string.app_name)).getAbsolutePath();
            new KDDownloadFile.Builder(MainActivity.activity).setUrl(track.getSrc()).setDirectory(dir).setDownloadMessage(false).setListener(new KDDownloadListener() {
                @Override
                public void onFinish(String directory, String filename) {
                    // outputfile takes the directory and name the downloader reports, replacing
                    // the file the menu action built from ringtonename, and setringtone then uses
                    // it.
                    outputfile = new File(directory, filename);
                    // A share is only shared; any other finished download is set as the sound that
                    // setOption names.
                    if(share){
                        // share rebuilds the path from pathfile and this file name, so the
                        // download folder must equal pathfile.
                        share(filename);
                    } else {
                        setringtone();
                    }
                }
            }).download();
    }
    /**
     * Registers pathfile/file in MediaStore with all three sound flags set and IS_MUSIC false,
     * then opens a chooser that sends the row's content URI; ringtonename is used as both title
     * and artist.
     */
    public void share(String file){
        outputfile = new File(pathfile, file);
        ContentValues content = new ContentValues();
        content.put(MediaStore.MediaColumns.DATA, outputfile.getAbsolutePath());
        content.put(MediaStore.MediaColumns.TITLE, ringtonename);
        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // SIZE is the file's current length; File.length gives 0 for a missing file.
        content.put(MediaStore.MediaColumns.SIZE, outputfile.length());
        content.put(MediaStore.Audio.Media.ARTIST, ringtonename);
        content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        content.put(MediaStore.Audio.Media.IS_ALARM, true);
        content.put(MediaStore.Audio.Media.IS_MUSIC, false);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.MediaColumns.DATA + "=?";
        // Removing any earlier row for this path lets the insert create the only one, and the
        // shared URI points to that new row.
        resolver.delete(uri, where, new String[]{outputfile.getAbsolutePath()});
        Uri newUri = resolver.insert(uri, content);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The intent declares audio/mpeg while the MediaStore row stores audio/mp3.
        intent.setType("audio/mpeg");
        intent.putExtra(Intent.EXTRA_STREAM, newUri);
        context.startActivity(Intent.createChooser(intent, "Share songs..."));
    }


}
