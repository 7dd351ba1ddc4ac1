/*
 * Binds a list of user sticker packs to RecyclerView rows, each showing the pack name and its
 * first sticker as an icon loaded with Picasso. setData swaps the whole list at once. Row taps are
 * reported through the packDidTap callback, which the owner sets.
 */
package com.pelsavik.topstickers.ui.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelsavik.topstickers.databinding.ProfileStickerPackListItemBinding
import com.pelsavik.topstickers.model.Sticker
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity
import com.squareup.picasso.Picasso

class ProfileStickerPacksAdapter :
    RecyclerView.Adapter<ProfileStickerPacksAdapter.StickerPackViewHolder>() {

    /**
     * Stays null until setData is called, and until then the item count is 0.
     */
    private var packs: List<UserStickerPackEntity>? = null
    private lateinit var context: Context
    var packDidTap: ((UserStickerPackEntity) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerPackViewHolder {
        context = parent.context
        val binding = ProfileStickerPackListItemBinding.inflate(
            LayoutInflater.from(context), parent, false)
        return StickerPackViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StickerPackViewHolder, position: Int) {
        packs?.let {
            holder.bind(it[position])
        }
    }

    override fun getItemCount(): Int {
        return packs?.size ?: 0
    }

    fun setData(stickerPacks: List<UserStickerPackEntity>) {
        packs = stickerPacks
        notifyDataSetChanged()
    }

    inner class StickerPackViewHolder(private val binding: ProfileStickerPackListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(stickerPack: UserStickerPackEntity) {
            binding.stickerPackTitle.text = stickerPack.name
            val stickers = stickerPack.stickers
            if (stickers.size > 0) {
                val sticker: Sticker = stickers[0]
                val instance: Picasso = Picasso.get()
                // Removing the memory-cached copy first makes Picasso read the file again, so a
                // sticker file changed at the same path shows its new content.
                instance.invalidate(sticker.file)
                instance.load(sticker.file)
                    .noPlaceholder()
                    .into(binding.trayIconImage)
            } else {
                // A pack with no stickers cancels any pending load on this recycled view, so an
                // earlier row's icon cannot arrive late. The image is then cleared.
                Picasso.get().cancelRequest(binding.trayIconImage)
                binding.trayIconImage.setImageDrawable(null)
            }
            // The listener captures this pack, so each rebind replaces it with the current row's
            // pack.
            binding.root.setOnClickListener {
                packDidTap?.invoke(stickerPack)
            }
        }

    }

}
