/*
 * Turns a key function of index and sticker into one that takes only the index, by looking up
 * stickers[index] before calling keyOf.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import kotlin.jvm.internal.Lambda
import model.Sticker

class IndexedItemKey(
    private val keyOf: (Int, Sticker) -> Any,
    private val stickers: List<Sticker>
) : Lambda<Any>(1), (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(index, stickers[index])
}
