/*
 * Feeds a RecyclerView one row per ranked top list. Each row inflates
 * sticker_pack_category_list_item and hands its WebTopListOutput to the row's view holder. The
 * list is held by reference and swapped whole through setStickerPackTopList, which redraws every
 * row.
 */
package com.pelsavik.topstickers.ui.explore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavik.topstickers.R;
import com.pelsavik.topstickers.model.apiDTO.WebTopListOutput;

import java.util.List;

public class StickerPackCategoryListAdapter extends RecyclerView.Adapter<StickerPackCategoryListItemViewHolder> {
    private List<WebTopListOutput> packTopLists;

    /**
     * Keeps the caller's list itself, so later changes to it appear after the next notification.
     */
    StickerPackCategoryListAdapter(List<WebTopListOutput> packTopLists) {
        this.packTopLists = packTopLists;
    }

    @Override
    public StickerPackCategoryListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_pack_category_list_item, viewGroup, false);
        return new StickerPackCategoryListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StickerPackCategoryListItemViewHolder viewHolder, int position) {
        WebTopListOutput packData = this.packTopLists.get(position);
        viewHolder.load(packData);
    }

    @Override
    public int getItemCount() {
        return this.packTopLists.size();
    }

    /**
     * The new list replaces the old one, and notifyDataSetChanged rebinds all rows because item
     * differences are not computed.
     */
    void setStickerPackTopList(List<WebTopListOutput> packTopList) {
        this.packTopLists = packTopList;
        this.notifyDataSetChanged();
    }

}
