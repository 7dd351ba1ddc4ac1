package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.content.Context
import android.graphics.Bitmap

/** Adds, edits and renders the accessories of a [StickerEditorAccessoryContainerView]. */
interface StickerEditorAccessoryManager {
    val hasAccessories: Boolean
    fun addImage(desiredImage: Bitmap?)
    fun addText(text: String?, styleBuilder: TextStyleBuilder?)
    fun editText(textAccessory: Text, inputText: String?, styleBuilder: TextStyleBuilder?)
    fun saveAsBitmap(onSaveBitmap: OnSaveBitmap)
    fun saveAsBitmap(saveSettings: SaveSettings, onSaveBitmap: OnSaveBitmap)
    fun setOnPhotoEditorListener(onStickerEditorListener: OnStickerEditorListener)

    class Builder(val context: Context, val stickerEditorView: StickerEditorAccessoryContainerView) {
        fun build(): StickerEditorAccessoryManager = StickerEditorAccessoryManagerImpl(this)
    }
}
