package com.pelsavik.topstickers.compose.screens.create.ui

import kotlin.jvm.internal.Lambda
import model.Sticker

class IndexedItemContentType(
    private val stickers: List<Sticker>
) : Lambda<Any?>(1), (Int) -> Any? {
    // All items share the default (null) content type
    override fun invoke(index: Int): Any? {
        // The lookup's only effect is its bounds check. An out-of-range index throws, as in
        // IndexedItemKey.
        stickers[index]
        return null
    }
}
