package com.pelsavik.topstickers.ui.stickereditor.accessories

import android.util.TypedValue
import android.widget.TextView

/** Colour and size of a text accessory, applied to its TextView. */
class TextStyleBuilder {
    private var textColor: Int? = null
    private var textSize: Float? = null

    fun withTextColor(color: Int) {
        textColor = color
    }

    fun withTextSize(size: Float) {
        textSize = size
    }

    fun applyStyle(textView: TextView) {
        textColor?.let { textView.setTextColor(it) }
        textSize?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
    }
}
