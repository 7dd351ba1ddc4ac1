/*
 * Adds, edits and saves accessories on a StickerEditorAccessoryContainerView taken from the
 * builder. Construction puts a touch listener on the container's source view. It passes each event
 * to the editor listener and then to a GestureDetector, so a single tap clears the selection and
 * switches the source to moving mode. Every new image or text accessory is built first, and all
 * existing accessories are deselected before it is added. Saving hands the container to a
 * PhotoSaverTask with the given settings or default ones.
 */
package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.GestureDetector
import com.pelsavik.topstickers.ui.stickereditor.accessories.gestures.StickerEditorImageViewListener
import com.pelsavik.topstickers.ui.stickereditor.eraser.EraserImageEditorView

class StickerEditorAccessoryManagerImpl(builder: StickerEditorAccessoryManager.Builder) :
    StickerEditorAccessoryManager {
    private val stickerEditorView: StickerEditorAccessoryContainerView = builder.stickerEditorView
    private val context: Context = builder.context

    override val hasAccessories: Boolean
        get() = stickerEditorView.hasAccessories

    init {
        val simpleGestureListener = StickerEditorImageViewListener(
            stickerEditorView,
            object : StickerEditorImageViewListener.OnSingleTapUpCallback {
                override
                fun onSingleTapUp() {
                    stickerEditorView.deselectAllAccessories()
                    // If source is null, the tap only deselects; nothing switches mode.
                    stickerEditorView.source?.switchMode(EraserImageEditorView.MOVING_MODE)

                }
            })

        val mDetector = GestureDetector(context, simpleGestureListener)

        // The editor listener sees every event first, but the lambda returns the detector's
        // result, so the source consumes an event only when the detector handles it.
        stickerEditorView.source?.setOnTouchListener { _, event ->
            stickerEditorView.onStickerEditorListener?.onTouchSourceImage(event)
            mDetector.onTouchEvent(event)
        }
    }

    override fun addImage(desiredImage: Bitmap?) {
        val sticker = Sticker(stickerEditorView)
        sticker.buildView(desiredImage)
        addToEditor(sticker)
    }

    override fun addText(text: String?, styleBuilder: TextStyleBuilder?) {
        val textAccessory = Text(stickerEditorView)
        textAccessory.buildView(text, styleBuilder)
        addToEditor(textAccessory)
    }

    override fun editText(textAccessory: Text, inputText: String?, styleBuilder: TextStyleBuilder?) {
        val textView = textAccessory.getTextView()
        // The edit is skipped when the accessory has no text view, is not in the container, or the
        // input is null or empty, so an empty input leaves the old text and style in place.
        if (textView != null && stickerEditorView.containsAccessory(textAccessory) &&
            !TextUtils.isEmpty(inputText)
        ) {
            textView.text = inputText
            styleBuilder?.applyStyle(textView)
            stickerEditorView.updateAccessory(textAccessory)
        }
    }

    private fun addToEditor(accessory: Accessory) {
        stickerEditorView.deselectAllAccessories()
        stickerEditorView.addAccessory(accessory)
    }

    override fun saveAsBitmap(onSaveBitmap: OnSaveBitmap) {
        saveAsBitmap(SaveSettings.Builder().build(), onSaveBitmap)
    }

    /**
     * The task gets its callback and settings before saveBitmap is called.
     */
    override fun saveAsBitmap(saveSettings: SaveSettings, onSaveBitmap: OnSaveBitmap) {
        val photoSaverTask = PhotoSaverTask(stickerEditorView)
        photoSaverTask.setOnSaveBitmap(onSaveBitmap)
        photoSaverTask.saveSettings = saveSettings
        photoSaverTask.saveBitmap()
    }

    override fun setOnPhotoEditorListener(onStickerEditorListener: OnStickerEditorListener) {
        stickerEditorView.onStickerEditorListener = onStickerEditorListener
    }
}
