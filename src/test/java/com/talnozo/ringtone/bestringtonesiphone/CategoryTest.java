/*
 * Checks the main screen against the bundled database and the ad rows the adapters add. It starts
 * the app through the launcher and the permission prompt, then reads rows from the list in the
 * fragment container. Each test covers one screen: the category list with its ad slots and card
 * colours, paging through a long category, a short category opened from the strip, and an empty
 * category. Paging is driven by scrolling to the last row and letting the main looper run for 3000
 * ms.
 */
package com.talnozo.ringtone.bestringtonesiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talnozo.ringtone.bestringtonesiphone.Adapter.MainAudioAdapter;
import com.talnozo.ringtone.bestringtonesiphone.fragment.CategoryMusicFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryTest extends AppTestBase {
    /**
     * ARGB values that category cards may use. The test checks only that the colours shown come
     * from this set.
     */
    private static final List<Integer> CARD_COLOURS = Arrays.asList(0xff3f6ad8, 0xff3ac47d, 0xfff7b924, 0xff444054, 0xffd92550, 0xff16aaff);

    /**
     * Returns the text of a TextView inside a row, found by its id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesShowWithAdSlotsAtOneFiveAndNineAndColouredCards() throws Exception {
        MainActivity main = launch();
        RecyclerView list = list(main);

        // Ten rows in total, of which positions 1, 5 and 9 are ad slots and the other seven are
        // categories.
        assertEquals(10, list.getAdapter().getItemCount());
        Set<Integer> colours = new HashSet<>();
        // Only the first six positions are checked, so four category cards, at 0, 2, 3 and 4, are
        // expected.
        for (int position = 0; position < 6; position++) {
            View row = row(main, list, position);
            boolean ad = position == 1 || position == 5;
            assertEquals(ad ? 1 : 0, list.getAdapter().getItemViewType(position));
            if (ad) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.bigNative).getVisibility());
                assertTrue(text(row, R.id.native_view).startsWith("Ad: "));
            } else {
                colours.add(((CardView) row.findViewById(R.id.cardView)).getCardBackgroundColor().getDefaultColor());
            }
        }
        assertEquals(1, list.getAdapter().getItemViewType(9));
        // Those four cards have to show four different colours.
        assertEquals(4, colours.size());
        assertTrue(CARD_COLOURS.containsAll(colours));
    }

    @Test
    public void aCategoryShowsItsTracksFifteenAPageAsTheListIsScrolled() throws Exception {
        MainActivity main = launch();
        // Position 0 of the category list is the "Classic" category checked below.
        row(main, list(main), 0).findViewById(R.id.itemcat).performClick();
        idle();
        RecyclerView list = list(main);

        assertEquals("Classic", MainActivity.toolbar_title.getText().toString());
        // The track list opens with an ad row at position 0, so the first track sits at position
        // 1.
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(View.VISIBLE, row(main, list, 0).findViewById(R.id.smallNative).getVisibility());
        assertEquals("Classic Ring 01", text(row(main, list, 1), R.id.musictitle));
        List<Integer> insertedFrom = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                insertedFrom.add(positionStart);
            }
        });
        // 40 tracks and 11 ad rows: pages of 15, 15, 15 and 6, then no more.
        for (int expected : new int[]{15, 30, 45, 51, 51}) {
            // Each pass scrolls to the last row and waits, and the count has to have grown by one
            // page, with the last pass showing nothing more is loaded.
            assertEquals(expected, list.getAdapter().getItemCount());
            row(main, list, list.getAdapter().getItemCount() - 1);
            idleFor(3000);
        }
        // Pages two, three and four arrive as inserts at 15, 30 and 45, while the first page is
        // set directly and is not counted.
        assertEquals(Arrays.asList(15, 30, 45), insertedFrom);

        ((MainAudioAdapter) list.getAdapter()).removeAll();
        // After removeAll, a fresh layout has to show no rows at all.
        layOut(main);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void theCategoryStripOpensAShortCategoryAsOnePage() throws Exception {
        MainActivity main = launch();
        RecyclerView strip = main.findViewById(R.id.categoryList);
        // Position 1 of the strip is the "Nature" category.
        row(main, strip, 1).findViewById(R.id.itemcat).performClick();
        idle();
        RecyclerView list = list(main);

        assertEquals("Nature", MainActivity.toolbar_title.getText().toString());
        // 4 tracks and ad rows at 0 and 5.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Birdsong", text(row(main, list, 1), R.id.musictitle));
        row(main, list, 5);
        // Scrolling to the end of a category that fits on one page must not add another page.
        idleFor(3000);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyCategoryShowsTheOoopsCard() throws Exception {
        // The ad rows are kept for the process; a new process has none to place in the empty list.
        CategoryMusicFragment.mNativeAds.clear();
        MainActivity main = launch();
        CategoryMusicFragment fragment = new CategoryMusicFragment();
        Bundle args = new Bundle();
        // Category id 99 has no tracks, as the empty list asserted below shows.
        args.putInt("search", 99);
        fragment.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
        idle();

        assertEquals(0, list(main).getAdapter().getItemCount());
        // The "ooops" card is what stands in for the missing tracks.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.ooops).getVisibility());
    }
}
