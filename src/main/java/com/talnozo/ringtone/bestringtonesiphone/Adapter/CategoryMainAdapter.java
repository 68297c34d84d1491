/*
 * Binds a list of Categories into plain category rows using item_category_layout, with no ad slots
 * and no coloring. Tapping a row shows an interstitial when due, sets MainActivity's static
 * toolbar title and replaces the nav host fragment with a CategoryMusicFragment that receives the
 * category id under "search" and the title under "title". The context passed to the constructor
 * must be a MainActivity, because the click handler casts it to both Activity and MainActivity.
 */
package com.talnozo.ringtone.bestringtonesiphone.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.talnozo.ringtone.bestringtonesiphone.MainActivity;
import com.talnozo.ringtone.bestringtonesiphone.Modules.Categories;
import com.talnozo.ringtone.bestringtonesiphone.R;
import com.talnozo.ringtone.bestringtonesiphone.Utily.Utils;
import com.talnozo.ringtone.bestringtonesiphone.fragment.CategoryMusicFragment;

import java.util.ArrayList;

public class CategoryMainAdapter extends RecyclerView.Adapter<CategoryMainAdapter.ViewHolder> {


    ArrayList<Categories> arrayList;
    /**
     * Set on every onCreateViewHolder call to the holder just made; nothing in this adapter reads
     * it back.
     */
    ViewHolder currentHolder;
    View currentView;
    Context context;

    public CategoryMainAdapter(Context context, ArrayList<Categories> arrayList) {
        this.arrayList = arrayList;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since the adapter has a single view type.
        currentView = LayoutInflater.from(context).inflate(R.layout.item_category_layout, parent, false);
        currentHolder = new ViewHolder(currentView);
        return currentHolder;
    }


    @Override
    public void onBindViewHolder(CategoryMainAdapter.ViewHolder holder, final int position) {
        holder.catTitle.setText(arrayList.get(position).getTitle());
        // The listener captures the bind-time position and looks the category up in arrayList when
        // clicked.
        holder.itemCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showInterstitialIfNeed((Activity) context);

                CategoryMusicFragment categoryDetailsFragment = new CategoryMusicFragment();
                Bundle args = new Bundle();
                args.putInt("search", arrayList.get(position).getId());
                args.putString("title",arrayList.get(position).getTitle());
                MainActivity.toolbar_title.setText(arrayList.get(position).getTitle());
                categoryDetailsFragment.setArguments(args);
                // Throws ClassCastException if the adapter was built with a context other than
                // MainActivity.
                FragmentTransaction fragmentTransaction = ((MainActivity) context).getSupportFragmentManager().beginTransaction();
                // The transaction replaces the current fragment in nav_host_fragment and is not
                // added to the back stack.
                fragmentTransaction.replace(R.id.nav_host_fragment, categoryDetailsFragment);
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder  extends  RecyclerView.ViewHolder{

        LinearLayout itemCat;
        TextView catTitle;



        public ViewHolder(View v) {
            super(v);

            itemCat = v.findViewById(R.id.itemcat);
            catTitle = v.findViewById(R.id.categorytitle);
        }
    }
}
