/*
 * Shows a grid of sticker previews in a RecyclerView, one square cell per slot, sized and padded
 * by the values given to the adapter. The adapter keeps one nullable AnimationDrawable per slot.
 * clearStickers must run first to create the slots, and setSticker then fills them one at a time.
 * Binding starts a slot's animation, or shows the error image while the slot is null.
 */
package com.pelsavik.topstickers.ui.stickerpack

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.StickerImageItemBinding

/**
 * cellSize and cellPadding are handed to every ViewHolder, which applies them once when it is
 * created.
 */
class StickerPackDetailsAdapter(private var cellSize: Int, private var cellPadding: Int) :
    RecyclerView.Adapter<StickerPackDetailsAdapter.ViewHolder>() {

    private var stickersAnimationImages = ArrayList<AnimationDrawable?>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            StickerImageItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ), cellSize, cellPadding
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.load(stickersAnimationImages[position])
    }

    override fun getItemCount(): Int {
        return stickersAnimationImages.size
    }

    // Resets the list to empty slots; a null slot shows the error image until its sticker is set
    fun clearStickers(numberOfStickers: Int) {
        // ArrayList(numberOfStickers) only reserves capacity and starts at size 0, so the loop
        // below adds the nulls; clearStickers(3) gives [null, null, null] and an item count of 3.
        stickersAnimationImages = ArrayList(numberOfStickers)
        for (index in 0 until numberOfStickers) {
            stickersAnimationImages.add(null)
        }
        notifyDataSetChanged()
    }

    fun setSticker(stickerAnimationImage: AnimationDrawable?, index: Int) {
        // The index must already exist from clearStickers, otherwise set throws; only that one
        // cell is rebound.
        stickersAnimationImages[index] = stickerAnimationImage
        notifyItemChanged(index)
    }

    inner class ViewHolder(private val binding: StickerImageItemBinding, cellSize: Int, cellPadding: Int) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Size and padding are set here, not in load, because every cell shares them and holders
         * are reused.
         */
        init {
            val layoutParams = binding.stickerPreview.layoutParams
            layoutParams.height = cellSize
            layoutParams.width = cellSize
            binding.stickerPreview.layoutParams = layoutParams
            binding.stickerPreview.setPadding(cellPadding, cellPadding, cellPadding, cellPadding)
        }

        fun load(animationDrawable: AnimationDrawable?) {
            if (animationDrawable != null) {
                // Errors from setting or starting the drawable are printed and swallowed, so
                // binding continues.
                try {
                    binding.stickerPreview.setImageDrawable(animationDrawable)
                    animationDrawable.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                binding.stickerPreview.setImageResource(R.drawable.sticker_error)
            }
        }
    }
}
