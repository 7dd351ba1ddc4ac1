/*
 * A grid adapter whose size is set first by setItemCount, which fills the list with empty slots.
 * setImage then fills the cells one at a time. Each holder sizes its preview to an imageSize
 * square, with equal padding on every side, when it is created.
 */
package com.pelsavik.topstickers.legacy.stickerswiki

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelsavik.topstickers.databinding.StickerImageItemBinding

/**
 * Square sticker cells of one size; a cell stays empty until its image is set.
 */
class StickersWikiImageAdapter(private val imageSize: Int, private val padding: Int) :
    RecyclerView.Adapter<StickersWikiImageAdapter.ViewHolder>() {

    private var images = ArrayList<Drawable?>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            StickerImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.load(images[position])
    }

    override fun getItemCount(): Int = images.size

    fun setItemCount(count: Int) {
        // A new list replaces the old one, so earlier images are dropped, and the full rebind
        // leaves every cell blank.
        images = ArrayList(count)
        for (index in 0 until count) {
            images.add(null)
        }
        notifyDataSetChanged()
    }

    /**
     * index must be below the last count given to setItemCount, or ArrayList.set throws
     * IndexOutOfBoundsException. Only that one cell is rebound.
     */
    fun setImage(image: Drawable, index: Int) {
        images[index] = image
        notifyItemChanged(index)
    }

    inner class ViewHolder(private val binding: StickerImageItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            val layoutParams = binding.stickerPreview.layoutParams
            layoutParams.height = imageSize
            layoutParams.width = imageSize
            binding.stickerPreview.layoutParams = layoutParams
            binding.stickerPreview.setPadding(padding, padding, padding, padding)
        }

        fun load(image: Drawable?) {
            // A null image clears the cell. A drawable that is Animatable is started right after
            // it is set.
            binding.stickerPreview.setImageDrawable(image)
            (image as? Animatable)?.start()
        }
    }
}
