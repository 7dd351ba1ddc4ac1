package com.pelsavik.topstickers.compose.base

import android.content.Context
import androidx.annotation.StringRes

/**
 * Holds literal text or a string resource. resolve turns either into a String once a Context is
 * available.
 */
sealed class UiText {
    data class StringValue(val text: String) : UiText()

    class ResourceText(@StringRes val resId: Int, private vararg val args: Any) : UiText()

    fun resolve(context: Context): String = when (this) {
        is StringValue -> text
        is ResourceText -> context.getString(resId)
    }
}
