/*
 * Gives each grid item its index as the key and ignores the sticker, so keys follow position, not
 * identity.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import kotlin.jvm.internal.Lambda
import model.Sticker

internal object StickerItemKey : Lambda<Any>(2), (Int, Sticker) -> Any {
    override fun invoke(index: Int, sticker: Sticker): Any = index
}
