package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.ui.stickereditor.eraser.EraserImageEditorView

/**
 * Holds the eraser view (the sticker image) and, above it, the accessories (texts, images). One
 * accessory at a time is selected: it shows its frame and remove button.
 */
@SuppressLint("ViewConstructor")
class StickerEditorAccessoryContainerView private constructor(context: Context) : FrameLayout(context) {

    var source: EraserImageEditorView? = null
        private set
    var onStickerEditorListener: OnStickerEditorListener? = null

    private val accessories = mutableListOf<Accessory>()
    private var selected: Accessory? = null

    val hasAccessories: Boolean get() = accessories.isNotEmpty()
    val hasSelectedAccessory: Boolean get() = selected != null

    fun addAccessory(accessory: Accessory) {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        addView(accessory.rootView, params)
        accessories.add(accessory)
        setSelectedAccessory(accessory)
        onStickerEditorListener?.onAddViewListener(accessory)
    }

    fun removeAccessory(accessory: Accessory) {
        if (accessories.remove(accessory)) {
            removeView(accessory.rootView)
            if (selected === accessory) selected = null
            onStickerEditorListener?.onRemoveViewListener(accessory)
        }
    }

    fun containsAccessory(accessory: Accessory): Boolean = accessories.contains(accessory)

    fun updateAccessory(accessory: Accessory) {
        accessory.rootView.requestLayout()
        invalidate()
    }

    fun setSelectedAccessory(accessory: Accessory) {
        deselectAllAccessories()
        selected = accessory
        showFrame(accessory, true)
    }

    fun deselectAllAccessories() {
        accessories.forEach { showFrame(it, false) }
        selected = null
    }

    private fun showFrame(accessory: Accessory, visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        accessory.rootView.findViewById<View>(R.id.accessory_frame_border)?.visibility = visibility
        accessory.rootView.findViewById<View>(R.id.remove_accessory_iv)?.visibility = visibility
    }

    companion object {
        fun makeInstance(context: Context, source: EraserImageEditorView): StickerEditorAccessoryContainerView {
            val view = StickerEditorAccessoryContainerView(context)
            view.layoutParams = LayoutParams(source.layoutParams.width, source.layoutParams.height, Gravity.CENTER)
            view.source = source
            view.addView(source)
            return view
        }
    }
}
