/*
 * Shows the categories read from MainActivity's database helper in a list, with empty Categories
 * placeholders inserted among them before CategoryAdapter is set. When SplashActivity reports that
 * ads are not loaded, it starts that load, shows a spinner and waits a fixed 7 seconds before
 * inserting placeholders and setting the adapter. Otherwise both happen at once. The player panel
 * is collapsed when the play icon's tag is "nosound".
 */
package com.talnozo.ringtone.bestringtonesiphone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnozo.ringtone.bestringtonesiphone.Adapter.CategoryAdapter;
import com.talnozo.ringtone.bestringtonesiphone.Adapter.MainAudioAdapter;
import com.talnozo.ringtone.bestringtonesiphone.MainActivity;
import com.talnozo.ringtone.bestringtonesiphone.Modules.Categories;
import com.talnozo.ringtone.bestringtonesiphone.R;
import com.talnozo.ringtone.bestringtonesiphone.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {
    RecyclerView recyclerView;
    public View view;
    ArrayList<Categories> arrayList = new ArrayList<Categories>();
    /**
     * These are the real items between placeholders: the insertion index steps by NUMBER_OF_ADS +
     * 1, giving 1, 5, 9.
     */
    public static final int NUMBER_OF_ADS = 3;
    public static final int NATIVE_BEGIN_FROM = 1;
    public static ArrayList<Categories> mNativeAds = new ArrayList<>();
    public static int i;
    public static MainAudioAdapter mainAudioAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (MainActivity.iv_music_play.getTag().equals("nosound")){
            MainActivity.layoutPlayer.setVisibility(View.GONE);
            MainActivity.slidingUpPanelLayout.setPanelHeight(0);
        }
        // Cleared first because arrayList outlives the view, and a recreated view would otherwise
        // add the categories twice.
        arrayList.clear();
        arrayList.addAll(MainActivity.mDBHelper.getCategories());


        if (!SplashActivity.nativeLoaded){
            SplashActivity.LoadNativeAds(SplashActivity.activity,false);
            view.findViewById(R.id.progress_loading).setVisibility(View.VISIBLE);
            // Fires after 7 seconds whether or not the ad load has finished; the Handler uses the
            // looper of the thread running onCreateView.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadHomeNativeAds();
                    loadCategories();
                    view.findViewById(R.id.progress_loading).setVisibility(View.GONE);
                }
            }, 7000);
        }else {
            view.findViewById(R.id.progress_loading).setVisibility(View.GONE);
            LoadHomeNativeAds();
            loadCategories();
        }

        return view;
    }

    private void loadCategories() {
        CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity() ,arrayList);
        recyclerView.setAdapter(categoryAdapter);
    }

    public void insertAdsInMenuItems(List<Categories> audioList) {



        if (mNativeAds.size() <= 0) {
            return;
        }
        int index = NATIVE_BEGIN_FROM;
        for (Categories item : mNativeAds) {
            // Nothing is inserted where the item at index already has type 1. If get throws, as
            // when index equals the size, add appends; past the size add throws too and the
            // placeholder is dropped.
            try {
                if (audioList.get(index).getType() != 1)
                    audioList.add(index, item);
            }catch (Exception e){
                try {
                    audioList.add(index, item);
                }catch (Exception s){

                }
            }
            index = index + NUMBER_OF_ADS+1;
        }

    }

    public void LoadHomeNativeAds() {
        if (arrayList.size() > 0) {
            // Adds one placeholder for each step of 3 from 1 up to the size, appending to the
            // static list without clearing it. For example, 10 categories give i = 1, 4, 7, 10, so
            // four placeholders, which go in at 1, 5, 9 and the end.
            for (i = NATIVE_BEGIN_FROM; i <= arrayList.size(); i = i + NUMBER_OF_ADS) {
                mNativeAds.add(new Categories());
            }
        }
        insertAdsInMenuItems(arrayList);
    }

}
