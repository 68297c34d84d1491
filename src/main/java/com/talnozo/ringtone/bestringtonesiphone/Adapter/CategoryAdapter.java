/*
 * Binds a list of Categories into a RecyclerView in which entries of type 1 become native ad cards
 * and all others become category cards tinted from a pool of six colors. Colors are drawn at
 * random without repeats: each category bind takes one color out of colors, and an empty pool is
 * refilled from allColors, so each run of six category binds after a refill uses every color once.
 * Tapping a category shows an interstitial when due, sets the shared toolbar title and replaces
 * the nav host fragment with a CategoryMusicFragment that carries the category id and title. The
 * click handler casts context to MainActivity, so the adapter must be built with that activity.
 */
package com.talnozo.ringtone.bestringtonesiphone.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.KDNative;
import com.talnozo.ringtone.bestringtonesiphone.MainActivity;
import com.talnozo.ringtone.bestringtonesiphone.Modules.Categories;
import com.talnozo.ringtone.bestringtonesiphone.R;
import com.talnozo.ringtone.bestringtonesiphone.Utily.NativeLoader;
import com.talnozo.ringtone.bestringtonesiphone.Utily.Utils;
import com.talnozo.ringtone.bestringtonesiphone.fragment.CategoryMusicFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for category cards; getItemViewType returns it for any entry whose type is not 1.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    /**
     * View type for native ad cards, chosen by getItemViewType when an entry's type is exactly 1.
     */
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    ArrayList<Categories> arrayList;
    /**
     * colors is the pool still to hand out; allColors keeps all six for refilling.
     */
    List<String> colors = new ArrayList<>();
    List<String> allColors = new ArrayList<>();

    /**
     * The category holder made most recently; onCreateViewHolder falls back to returning it when
     * inflation in the default branch throws.
     */
    ViewHolder currentHolder;
    View currentView;
    Context context;

    public CategoryAdapter(Context context, ArrayList<Categories> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        try {
            Collections.addAll(colors, "#3f6ad8", "#3ac47d", "#f7b924", "#444054", "#d92550", "#16aaff");
            allColors.addAll(colors);

        } catch (Exception ignored) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad cards inflate with the parent's context, while category cards inflate with the
        // adapter's context.
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                View nativeBig = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_big, parent, false);
                return new NativeExpressAdViewHolder(nativeBig);

            case MENU_ITEM_VIEW_TYPE:
                currentView = LayoutInflater.from(context).inflate(R.layout.item_category_big_layout, parent, false);
                currentHolder = new ViewHolder(currentView);
                return currentHolder;

            // getItemViewType returns only the two constants above, so this branch repeats the
            // category case inside a try.
            default:
                try {
                    currentView = LayoutInflater.from(context).inflate(R.layout.item_category_big_layout, parent, false);
                    currentHolder = new ViewHolder(currentView);
                    return currentHolder;


                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // Reached only after the default branch throws; it returns whichever category holder was
        // created last.
        return currentHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // With no native ad loaded, the card is left as inflated; only the loaded case
                // sets the ad and makes the card visible.
                if (NativeLoader.isLoaded()) {
                    final NativeExpressAdViewHolder bigNativeViewHolder = (NativeExpressAdViewHolder) holder;
                    bigNativeViewHolder.kdNative.setNativeAd(NativeLoader.getUnifiedNativeAd());
                    bigNativeViewHolder.layout.setVisibility(View.VISIBLE);
                }
                break;
            case MENU_ITEM_VIEW_TYPE:
            default:
                try {

                    // Refills the pool once all six colors have been used, so nextInt below never
                    // gets a bound of zero.
                    if (colors.size() == 0) {
                        colors.addAll(allColors);
                    }
                    // Picks an index into the colors still unused; with three left, nextInt(3)
                    // gives 0, 1 or 2.
                    int c = new Random().nextInt(colors.size());
                    int choice = -1;
                    String s = colors.get(c);
                    // Maps the chosen hex string to an index 0 to 5; since the pool only ever
                    // holds these six strings, choice never stays -1.
                    switch (s) {
                        case "#3f6ad8":
                            choice = 0;
                            break;
                        case "#3ac47d":
                            choice = 1;
                            break;
                        case "#f7b924":
                            choice = 2;
                            break;
                        case "#444054":
                            choice = 3;
                            break;
                        case "#d92550":
                            choice = 4;
                            break;
                        case "#16aaff":
                            choice = 5;
                            break;
                    }

                    switch (choice) {
                        case 0:
                            ((ViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#3f6ad8"));
                            break;
                        case 1:
                            ((ViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#3ac47d"));

                            break;
                        case 2:
                            ((ViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#f7b924"));

                            break;
                        case 3:
                            ((ViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#444054"));

                            break;
                        case 4:
                            ((ViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#d92550"));
                            break;
                        case 5:
                            ((ViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor("#16aaff"));

                            break;

                    }
                    // remove(int) drops the entry by index, so the pool shrinks by one per bind:
                    // 6, 5, ... 0, and the next bind refills it to 6.
                    colors.remove(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ViewHolder viewHolder = (ViewHolder) holder;

                viewHolder.catTitle.setText(arrayList.get(position).getTitle());
                // The listener reads arrayList at the moment of the click, using the position
                // captured at bind time.
                viewHolder.itemCat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showInterstitialIfNeed((Activity) context);
                        CategoryMusicFragment categoryDetailsFragment = new CategoryMusicFragment();
                        Bundle args = new Bundle();
                        // The category id is passed under the key "search", with the title under
                        // "title".
                        args.putInt("search", arrayList.get(position).getId());
                        args.putString("title", arrayList.get(position).getTitle());
                        // Sets the static toolbar title on MainActivity before the new fragment is
                        // shown.
                        MainActivity.toolbar_title.setText(arrayList.get(position).getTitle());
                        categoryDetailsFragment.setArguments(args);
                        FragmentTransaction fragmentTransaction = ((MainActivity) context).getSupportFragmentManager().beginTransaction();
                        // replace removes whatever fragment sits in nav_host_fragment; the
                        // transaction is not added to the back stack.
                        fragmentTransaction.replace(R.id.nav_host_fragment, categoryDetailsFragment);
                        fragmentTransaction.commit();
                    }
                });
                break;


        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only a type of exactly 1 marks an ad slot; every other value is a category.
        if (arrayList.get(position).getType() == 1) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the ad card and the KDNative view that receives the loaded native ad.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        CardView layout;
        KDNative kdNative;

        NativeExpressAdViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.bigNative);
            kdNative = view.findViewById(R.id.native_view);
        }
    }

    /**
     * Holds the tinted card, the clickable row and the title view of one category.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        CardView cardView;
        LinearLayout itemCat;
        TextView catTitle;

        public ViewHolder(View v) {
            super(v);

            cardView = v.findViewById(R.id.cardView);
            itemCat = v.findViewById(R.id.itemcat);
            catTitle = v.findViewById(R.id.categorytitle);
        }
    }
}
