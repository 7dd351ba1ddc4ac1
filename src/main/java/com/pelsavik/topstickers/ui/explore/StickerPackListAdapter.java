/*
 * Adapter that shows a list of packs as title-and-icon cells and opens the details screen for the
 * tapped pack. It keeps the list reference it is given and reads it on every getItemCount and
 * bind. A caller that appends to that list afterwards must send its own notify call, as the
 * see-all screen does with its paged list.
 */
package com.pelsavik.topstickers.ui.explore;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavik.topstickers.R;
import com.pelsavik.topstickers.model.apiDTO.WebPackOutput;
import com.pelsavik.topstickers.ui.stickerpack.StickerPackDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListAdapter.StickerPackListItemViewHolder> {
    /**
     * Holds the caller's list itself, so items the caller adds show up once the caller notifies
     * the adapter.
     */
    private List<WebPackOutput> stickerPacks;

    public StickerPackListAdapter(List<WebPackOutput> stickerPacks) {
        this.stickerPacks = stickerPacks;
    }

    @Override
    public StickerPackListItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The parent is passed only so the cell gets the right layout params; attachToRoot is
        // false because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_packs_list_item, parent, false);
        return new StickerPackListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final StickerPackListItemViewHolder viewHolder, final int position) {
        viewHolder.load(stickerPacks.get(position));
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    public class StickerPackListItemViewHolder extends RecyclerView.ViewHolder {
        private final View container;
        private final TextView titleView;
        private final ImageView trayIconImageView;

        StickerPackListItemViewHolder(final View itemView) {
            super(itemView);
            this.container = itemView;
            this.titleView = itemView.findViewById(R.id.sticker_pack_title);
            this.trayIconImageView = itemView.findViewById(R.id.tray_icon_image);
        }

        void load(WebPackOutput pack) {
            this.titleView.setText(pack.getName());

            // The listener is set again on every bind, so the pack it captures always matches the
            // cell's current position after recycling.
            this.container.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), StickerPackDetailsActivity.class);
                intent.putExtra("sticker_pack", pack);
                v.getContext().startActivity(intent);
            });

            // With noPlaceholder, Picasso leaves the view untouched until the image arrives.
            // Clearing the view first keeps a recycled cell from showing the previous pack's icon
            // meanwhile.
            trayIconImageView.setImageDrawable(null);
            Picasso.get().load(pack.getTrayUrl()).noPlaceholder().into(this.trayIconImageView);
        }
    }
}
