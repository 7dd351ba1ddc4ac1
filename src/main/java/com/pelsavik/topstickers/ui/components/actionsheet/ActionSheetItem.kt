/*
 * One sheet row: icon, title, optional tap action and tint.
 */
package com.pelsavik.topstickers.ui.components.actionsheet

data class ActionSheetItem(
    val iconResId: Int,
    val title: String,
    val action: (() -> Unit)? = null,
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var tintColorResId: Int? = null
}
