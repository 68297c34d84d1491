/*
 * Lists one category's tracks, read in full from MainActivity's database helper, and feeds them to
 * MainAudioAdapter in pages of 15 as the user scrolls. Music placeholders are first inserted every
 * five positions. The first page loads once ads are ready, or after a fixed 7-second wait. Later
 * pages come from the scroll listener after a 3-second delay. firstloaded, isLoading, isLastPage
 * and currentPage are shared by the listener and loadTracks, and they keep a page from being added
 * twice.
 */
package com.talnozo.ringtone.bestringtonesiphone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnozo.ringtone.bestringtonesiphone.Adapter.MainAudioAdapter;
import com.talnozo.ringtone.bestringtonesiphone.MainActivity;
import com.talnozo.ringtone.bestringtonesiphone.Modules.Music;
import com.talnozo.ringtone.bestringtonesiphone.R;
import com.talnozo.ringtone.bestringtonesiphone.SplashActivity;
import com.talnozo.ringtone.bestringtonesiphone.Utily.PaginationScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryMusicFragment extends Fragment {

    /**
     * The insertion index steps by NUMBER_OF_ADS + 1, so placeholders go to 0, 5, 10 with four
     * tracks between them.
     */
    public static final int NUMBER_OF_ADS = 4;
    public static final int NATIVE_BEGIN_FROM = 0;
    public static ArrayList<Music> mNativeAds = new ArrayList<>();
    public static int i;
    public static MainAudioAdapter mainAudioAdapter;
    public View view;
    /**
     * Holds tracks and placeholders together; insertAdsInMenuItems casts each item to Music.
     */
    ArrayList<Object> arrayList = new ArrayList<Object>();
    public boolean isLoading = false;
    public boolean isLastPage = false;
    /**
     * Stays false until loadTracks shows the first page; until then scroll requests are ignored
     * and the totals are not computed.
     */
    boolean firstloaded = false;
    public int TOTAL_ITEMS_PER_PAGES = 15;
    public int currentPage = PAGE_START;
    public static final int PAGE_START = 1;
    RecyclerView recyclerView;
    int categoryId;
    int totalItems;
    int pageCount;
    CardView ooops;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category_music, container, false);
        // The category id arrives under the "search" argument key, so the fragment must be created
        // with arguments holding it.
        categoryId = getArguments().getInt("search");
        ooops = view.findViewById(R.id.ooops);
        ooops.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Assigned to the static field, so that field refers to the adapter of the view created
        // last.
        mainAudioAdapter = new MainAudioAdapter(MainActivity.activity);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mainAudioAdapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                if (isLastPage) {
                    return;
                } else {
                    // Ignored before the first page and while a page is pending, so a burst of
                    // scroll events advances currentPage only once.
                    if (!firstloaded) return;
                    if (isLoading) return;
                    view.findViewById(R.id.progress_loading).setVisibility(View.VISIBLE);
                    // The flag and the page number change before the 3-second delay; loadTracks
                    // clears isLoading once the page is added.
                    isLoading = true;
                    currentPage++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadTracks();
                        }
                    }, 3000);
                }
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public int getTotalPageCount() {
                // Returns totalItems, the item count, not pageCount.
                return totalItems;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        if (MainActivity.iv_music_play.getTag().equals("nosound")) {
            MainActivity.layoutPlayer.setVisibility(View.GONE);
            MainActivity.slidingUpPanelLayout.setPanelHeight(0);
        }
        // Cleared first so a recreated view doesn't add the tracks twice to the list that outlives
        // it.
        arrayList.clear();
        arrayList.addAll(MainActivity.mDBHelper.getMusicByCatId(categoryId));



        // Uses the same fixed 7-second wait for ads as the category list. Once ads are ready,
        // tracks are loaded in a task posted to the UI thread, since loadTracks changes views.
        if (!SplashActivity.nativeLoaded) {
            SplashActivity.LoadNativeAds(SplashActivity.activity, false);
            view.findViewById(R.id.progress_loading).setVisibility(View.VISIBLE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadHomeNativeAds();
                    loadTracks();
                    view.findViewById(R.id.progress_loading).setVisibility(View.GONE);
                }
            }, 7000);
        } else {
            // Ads are ready, so placeholders go in now and loadTracks is posted to run after
            // onCreateView returns.
            LoadHomeNativeAds();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadTracks();
                }
            });
        }
        return view;
    }


    public void loadTracks() {

        // An empty list shows the "ooops" card and then carries on. pageCount is 1, so the first
        // page is the last and subList(0, 0) adds nothing.
        if (arrayList.size() <= 0) ooops.setVisibility(View.VISIBLE);

        if (!firstloaded) {
            // totalItems counts tracks plus placeholders. pageCount is the number of pages: 40 items
            // gives 40 / 15 + 1 = 3.
            totalItems = arrayList.size();
            pageCount = (totalItems / TOTAL_ITEMS_PER_PAGES) + 1;
            firstloaded = true;
            // currentPage is 1 here, so the first page is the last only when pageCount is 1, which
            // means fewer than 15 items. With exactly 30 items, pageCount is 3 and page 3 is
            // subList(30, 30), which is empty.
            isLastPage = currentPage >= pageCount;
            if (!isLastPage) {
                // With more than one page, this takes the first 15 items, tracks and placeholders
                // alike.
                mainAudioAdapter.addAll(arrayList.subList(0, TOTAL_ITEMS_PER_PAGES));
            } else {
                mainAudioAdapter.addAll(arrayList.subList(0, totalItems));
            }

        } else {
            // Page n covers items (n - 1) * 15 up to n * 15. The page equal to pageCount stops at
            // the item count. For 40 items, page 3 covers 30 to 40.
            isLastPage = currentPage == pageCount;
            if (!isLastPage) {
                mainAudioAdapter.addAll(arrayList.subList((currentPage - 1) * TOTAL_ITEMS_PER_PAGES, currentPage * TOTAL_ITEMS_PER_PAGES));
            } else {
                mainAudioAdapter.addAll(arrayList.subList((currentPage - 1) * TOTAL_ITEMS_PER_PAGES, totalItems));

            }

        }

        // Clearing isLoading lets the next scroll fetch another page.
        view.findViewById(R.id.progress_loading).setVisibility(View.GONE);
        isLoading = false;
    }

    public void insertAdsInMenuItems(List<Object> audioList) {

        int index = NATIVE_BEGIN_FROM;
        if (mNativeAds.size() <= 0) {
            return;
        }
        // Nothing is inserted where the item at index is already type 1. An exception from get or
        // the cast falls back to a plain add, which appends when index equals the size and is
        // dropped beyond it.
        for (Music item : mNativeAds) {
            try {
                if (((Music) audioList.get(index)).getType() != 1)
                    audioList.add(index, item);
            }catch (Exception e){
                try {
                    audioList.add(index, item);
                }catch (Exception s){

                }
            }
            // Each insert shifts later items. With 10 tracks and three placeholders, the list
            // becomes placeholder, four tracks, placeholder, four tracks, placeholder, two tracks.
            index = index + NUMBER_OF_ADS+1;
        }

    }

    public void LoadHomeNativeAds() {
        if (arrayList.size() > 0) {
            // Adds one placeholder for each i = 0, 4, 8 up to the size, so 10 tracks give three;
            // they are appended to the static list without clearing it.
            for (i = NATIVE_BEGIN_FROM; i <= arrayList.size(); i = i + NUMBER_OF_ADS) {
                mNativeAds.add(new Music());
            }
        }
        insertAdsInMenuItems(arrayList);
    }

}
