package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper

/** Draws the container (image and accessories) into a bitmap and hands it to the callback. */
class PhotoSaverTask(private val containerView: StickerEditorAccessoryContainerView) {

    var saveSettings: SaveSettings = SaveSettings.Builder().build()
    private var onSaveBitmap: OnSaveBitmap? = null

    fun setOnSaveBitmap(onSaveBitmap: OnSaveBitmap) {
        this.onSaveBitmap = onSaveBitmap
    }

    fun saveBitmap() {
        // The frames of a selected accessory must not end up in the sticker.
        containerView.deselectAllAccessories()
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            try {
                val bitmap = Bitmap.createBitmap(
                    containerView.width.coerceAtLeast(1),
                    containerView.height.coerceAtLeast(1),
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                if (!saveSettings.isTransparencyEnabled) canvas.drawColor(Color.WHITE)
                containerView.draw(canvas)
                onSaveBitmap?.onBitmapReady(bitmap)
            } catch (e: Exception) {
                onSaveBitmap?.onFailure(e)
            }
        }
    }
}
