package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.pelsavik.topstickers.R

/** An image accessory placed over the sticker. */
@SuppressLint("ViewConstructor")
class Sticker(stickerEditorView: StickerEditorAccessoryContainerView) :
    Accessory(stickerEditorView, R.layout.sticker_editor_image_accessory_view, ViewType.ACCESSORY_IMAGE) {

    private var imageView: ImageView? = null

    override fun setupView(rootView: View) {
        imageView = rootView.findViewById(R.id.imgAccessoryImage)
    }

    init {
        mMultiTouchListener.setOnGestureControl(buildGestureController())
        rootView.setOnTouchListener(mMultiTouchListener)
    }

    fun buildView(desiredImage: Bitmap?) {
        imageView?.setImageBitmap(desiredImage)
    }
}
