/*
 * Text to show in the UI, either a literal string or a string resource with format arguments. It
 * becomes a `String` only when `resolve` is given a `Context`.
 */
package com.pelsavik.topstickers.compose.base

import android.content.Context
import androidx.annotation.StringRes

sealed class UiText {
    data class StringValue(val text: String) : UiText()

    open class ResourceText(@StringRes val resId: Int, private vararg val args: Any) : UiText() {
        fun format(context: Context): String = context.getString(resId, *args)
    }

    /**
     * As a subclass of `ResourceText`, `resolve` formats it the same way.
     */
    class StringResource(@StringRes resId: Int, vararg args: Any) : ResourceText(resId, *args)

    fun resolve(context: Context): String = when (this) {
        is StringValue -> text
        is ResourceText -> format(context)
    }

    fun asString(context: Context): String = resolve(context)
}
