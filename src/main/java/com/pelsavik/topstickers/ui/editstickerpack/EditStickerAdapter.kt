/*
 * Feeds a RecyclerView where position 0 is a header that shows the sticker count against
 * stickerLimit and has an add button, and every later position shows one animated WebP sticker.
 * Two parallel lists, stickersFile and cacheStickers, stay aligned by index, so list index i is
 * adapter position i + 1. loadStickers decodes a whole set off the main thread and swaps both
 * lists at once. addStickerFile and the delete button change them one item at a time and refresh
 * the header so its count stays current. Callers hear of user actions through the
 * addNewStickerClickListener and stickerDidDelete callbacks.
 */
package com.pelsavik.topstickers.ui.editstickerpack

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.EditStickerPackAddStickerItemBinding
import com.pelsavik.topstickers.databinding.EditStickerPackStickerItemBinding
import com.pelsavik.topstickers.model.utils.extensions.loadBytes
import com.pelsavik.topstickers.model.utils.extensions.toAnimationDrawable
import com.facebook.animated.webp.WebPImage
import java.io.File
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditStickerAdapter(private val context: AppCompatActivity, private var cellSize: Int, stickerLimit: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var stickersFile = ArrayList<File>()
        private set

    var stickerLimit: Int = stickerLimit
        set(value) {
            // Only a real change rebinds the header, which is the one cell that shows the limit.
            if (value != field) {
                field = value
                notifyItemChanged(0)
            }
        }

    /**
     * Decoded drawables, one for each entry of stickersFile at the same index; its size drives
     * getItemCount.
     */
    private var cacheStickers = ArrayList<AnimationDrawable>()
    private val coroutineScope = CoroutineScope(CoroutineName("edit_sticker"))
    var addNewStickerClickListener: (()->Unit)? = null
    var stickerDidDelete: (()->Unit)? = null

    companion object {
        private const val ADD_STICKER_VIEW_TYPE = 0
        private const val STICKER_VIEW_TYPE = 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ADD_STICKER_VIEW_TYPE else STICKER_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ADD_STICKER_VIEW_TYPE) {
            val addStickerItemInflater = EditStickerPackAddStickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AddStickerViewHolder(addStickerItemInflater)
        } else {
            val stickerItemInflater = EditStickerPackStickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            StickerViewHolder(stickerItemInflater)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ADD_STICKER_VIEW_TYPE -> (holder as AddStickerViewHolder).bind(cacheStickers.size)
            // Subtract one for the header: adapter position 1 reads cacheStickers[0].
            STICKER_VIEW_TYPE -> (holder as StickerViewHolder).bind(position-1)
        }
    }

    // One extra cell at position 0 for the "add sticker" item
    override fun getItemCount(): Int {
        return cacheStickers.size + 1
    }

    fun loadStickers(stickersFile: ArrayList<File>) {
        // This scope has no dispatcher, so decoding runs on Dispatchers.Default. Only the list
        // swap and notify call switch to Main.
        coroutineScope.launch {
            val decoded = ArrayList<AnimationDrawable>()

            stickersFile.forEach {
                val image = webpImageFromFile(it)
                // Each frame is decoded at cellSize by cellSize.
                val animation = image.toAnimationDrawable(cellSize, cellSize, context)
                decoded.add(animation)
            }
            withContext(Dispatchers.Main) {
                // Both lists are replaced together on Main, so a bind never sees one list updated
                // without the other.
                this@EditStickerAdapter.stickersFile = stickersFile
                cacheStickers = decoded
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Decodes synchronously on the calling thread, unlike loadStickers, and appends the file
     * before its drawable so the two lists stay aligned.
     */
    fun addStickerFile(stickerFile: File) {
        this.stickersFile.add(stickerFile)
        addSticker(webpImageFromFile(stickerFile))
    }

    private fun addSticker(stickerImage: WebPImage) {
        val stickerDrawable = stickerImage.toAnimationDrawable(cellSize, cellSize, context)
        cacheStickers.add(stickerDrawable)
        // After the add, the new size is the new item's adapter position: with two stickers, the
        // third lands at position 3. Position 0 is then refreshed for the new count.
        notifyItemInserted(cacheStickers.size)
        notifyItemChanged(0)
    }

    private fun removeSticker(sticker: AnimationDrawable) {
        // Looks up the drawable object itself, so it finds the current index even after earlier
        // removals have shifted positions; a drawable that is already gone gives -1 and is
        // ignored.
        val index = cacheStickers.indexOf(sticker)
        if (index < 0) return
        cacheStickers.removeAt(index)
        stickersFile.removeAt(index)
        // List index plus one for the header, so removing index 0 removes position 1.
        notifyItemRemoved(index + 1)
        notifyItemChanged(0)
        stickerDidDelete?.invoke()
    }

    /**
     * Reads the whole file into memory and decodes it as WebP.
     */
    private fun webpImageFromFile(file: File): WebPImage = WebPImage.createFromByteArray(file.loadBytes(), null)

    inner class AddStickerViewHolder(var binding: EditStickerPackAddStickerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(stickersCount: Int) = with(binding) {
            // Fills the [*count*] and [*max*] placeholders of the string resource.
            packLimitsMessage.text = context.getString(R.string.number_of_stickers_in_pack)
                .replace("[*count*]", stickersCount.toString())
                .replace("[*max*]", stickerLimit.toString())
            // At or over the limit, such as 30 of 30, the message turns to the destructive color.
            if (stickersCount >= stickerLimit) {
                packLimitsMessage.setTextColor(color(R.color.destructive))
            } else {
                packLimitsMessage.setTextColor(color(R.color.secondaryLabel))
            }
            addStickerButton.setOnClickListener {
                if (stickersCount >= 30) {
                    return@setOnClickListener
                }
                addNewStickerClickListener?.invoke()
            }
        }

        private fun color(color: Int) = ContextCompat.getColor(context, color)
    }

    inner class StickerViewHolder(var binding: EditStickerPackStickerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) = with(binding) {
            val stickerDrawable = cacheStickers[position]
            stickerImage.setImageDrawable(stickerDrawable)
            // Restarts the animation on every bind, including when a recycled view gets a new
            // drawable.
            stickerDrawable.start()
            removeStickerButton.setOnClickListener {
                // Captures the drawable rather than the bound position, which can go stale after
                // removals.
                removeSticker(stickerDrawable)
            }
        }
    }
}
