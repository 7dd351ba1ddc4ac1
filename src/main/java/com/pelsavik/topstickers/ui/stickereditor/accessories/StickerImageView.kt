/*
 * Image view whose getBitmap returns the bitmap only when the current drawable is a
 * BitmapDrawable, and null for any other drawable or none.
 */
package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class StickerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    fun getBitmap(): Bitmap? = if (drawable is BitmapDrawable) (drawable as BitmapDrawable).bitmap else null
}
