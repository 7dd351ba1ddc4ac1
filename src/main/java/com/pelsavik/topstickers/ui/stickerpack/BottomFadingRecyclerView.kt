/*
 * A RecyclerView that keeps only its bottom fading edge by reporting zero strength for the top
 * edge.
 */
package com.pelsavik.topstickers.ui.stickerpack

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class BottomFadingRecyclerView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : RecyclerView(context!!, attrs) {

    // Disable fading at the top edge
    override fun getTopFadingEdgeStrength(): Float = 0f
}
