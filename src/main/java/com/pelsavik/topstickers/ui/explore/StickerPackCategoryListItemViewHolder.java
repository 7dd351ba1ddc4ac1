/*
 * Binds one row of the explore screen: a title, a sideways-scrolling two-row grid of the list's
 * packs, and a button that opens the full list. The constructor looks up the three child views
 * once. Each call to load fills them from a WebTopListOutput and builds a fresh adapter and layout
 * manager. Tapping the button passes the whole list object as an extra under the key
 * SeeAllStickerPackCategoryActivity reads back.
 */
package com.pelsavik.topstickers.ui.explore;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavik.topstickers.R;
import com.pelsavik.topstickers.model.apiDTO.WebTopListOutput;
import com.pelsavik.topstickers.ui.seeall.SeeAllStickerPackCategoryActivity;

public class StickerPackCategoryListItemViewHolder extends RecyclerView.ViewHolder {
    private final View container;
    private final TextView titleView;
    private final RecyclerView packList;
    private final ImageButton seeAllButton;

    StickerPackCategoryListItemViewHolder(final View itemView) {
        super(itemView);
        this.container = itemView;
        this.titleView = itemView.findViewById(R.id.category_title_textview);
        this.packList = itemView.findViewById(R.id.sticker_pack_list);
        this.seeAllButton = itemView.findViewById(R.id.see_all_image_button);
    }

    public void load(WebTopListOutput topList) {
        // This one context serves three uses: resolving the title string, building the layout
        // manager, and launching the next screen.
        final Context context = this.titleView.getContext();

        String listName = topList.getPackListFullName(context);
        this.titleView.setText(listName);

        StickerPackListAdapter adapter = new StickerPackListAdapter(topList.getPacks());
        this.packList.setAdapter(adapter);

        // A span count of 2 with HORIZONTAL orientation gives two rows that fill column by column.
        // For example, 5 packs take three columns and scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
        this.packList.setLayoutManager(layoutManager);

        // The listener is replaced on every load, so a recycled row opens the list it was last
        // bound to rather than an earlier one.
        this.seeAllButton.setOnClickListener(v -> {
            Intent intent = new Intent(context, SeeAllStickerPackCategoryActivity.class);
            intent.putExtra(SeeAllStickerPackCategoryActivity.EXTRA_STICKER_PACK_LIST_DATA, topList);
            context.startActivity(intent);
        });
    }
}
