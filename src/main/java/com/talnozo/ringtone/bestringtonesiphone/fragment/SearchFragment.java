/*
 * Builds a music search screen with a search box, a result list and a message card, and starts
 * loading one native ad into a card that stays hidden until an ad arrives. When MainActivity's
 * play button is tagged "nosound", it also hides the shared player bar. Each text change
 * lowercases the query with the default locale. Empty text shows a prompt; any other text queries
 * MainActivity's database helper by title and passes the matches to loadTracks, which refills the
 * result list and attaches a new adapter. MainActivity's static fields are dereferenced directly,
 * so they must be set before onCreateView runs.
 */
package com.talnozo.ringtone.bestringtonesiphone.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.KDNative;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.talnozo.ringtone.bestringtonesiphone.Adapter.MainAudioAdapter;
import com.talnozo.ringtone.bestringtonesiphone.MainActivity;
import com.talnozo.ringtone.bestringtonesiphone.Modules.Music;
import com.talnozo.ringtone.bestringtonesiphone.R;
import com.talnozo.ringtone.bestringtonesiphone.SettingsClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchFragment extends Fragment {

    public KDNative nativeTemplate;
    public View view;
    TextView messagetitle;
    CardView ooops;
    String search;
    /**
     * Holds the latest search results; loadTracks clears and refills it, and each new adapter gets
     * this same list.
     */
    ArrayList<Object> arrayList = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ad callbacks read it when they fire, so they act on this fragment's own view.
        view = inflater.inflate(R.layout.fragment_search, container, false);
        AutoCompleteTextView editText = view.findViewById(R.id.search_bar);
        ooops = view.findViewById(R.id.ooops);
        messagetitle = view.findViewById(R.id.messagetitle);
        nativeTemplate = view.findViewById(R.id.my_template);
        // The ad card starts hidden; only onNativeAdLoaded makes it visible, and a failed load
        // keeps it hidden.
        view.findViewById(R.id.nativeCard).setVisibility(View.GONE);
        AdLoader adLoader = new AdLoader.Builder(MainActivity.activity, SettingsClass.nativeId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        view.findViewById(R.id.nativeCard).setVisibility(View.VISIBLE);
                        nativeTemplate.setNativeAd(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        view.findViewById(R.id.nativeCard).setVisibility(View.GONE);
                    }
                })
                .build();
        // Asks for exactly one native ad with a default request.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A "nosound" tag on the shared play button hides the player bar and sets the sliding
        // panel's height to 0.
        if (MainActivity.iv_music_play.getTag().equals("nosound")) {
            MainActivity.layoutPlayer.setVisibility(View.GONE);
            MainActivity.slidingUpPanelLayout.setPanelHeight(0);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {
                String text = s.toString().toLowerCase(Locale.getDefault());
                // For empty text the list is hidden but its last adapter stays attached, so typing
                // again replaces it through loadTracks.
                if (text.length() == 0) {
                    ooops.setVisibility(View.VISIBLE);
                    messagetitle.setText("Hii!!\n Type to search musics?");
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    // The card is hidden first, so loadTracks can show it when nothing matches.
                    ooops.setVisibility(View.GONE);
                    // Runs one database lookup on every text change, with no delay between
                    // keystrokes.
                    loadTracks(MainActivity.mDBHelper.getMusicByTitle(s.toString().toLowerCase(Locale.getDefault())));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        return view;
    }

    /**
     * Copies the matches into arrayList. If there are none, it shows the "No musics found" card,
     * which the watcher hid just before.
     */
    private void loadTracks(List<Music> musics) {
        arrayList.clear();
        arrayList.addAll(musics);
        // This branch runs only for an empty result list.
        if (musics.size() <= 0) {
            ooops.setVisibility(View.VISIBLE);
            messagetitle.setText("Sorry!!\n No musics found!");
        }
        // Builds a new adapter on every call instead of notifying the old one. For example, typing
        // "ab" causes two lookups and two adapters.
        recyclerView.setAdapter(new MainAudioAdapter(getActivity(), arrayList));
    }

}
