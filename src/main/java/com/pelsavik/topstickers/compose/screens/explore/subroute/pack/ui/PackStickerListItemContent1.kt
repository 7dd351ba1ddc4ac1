/*
 * Key function for a lazy grid: it maps an index to keySelector(index, items[index]). An index
 * outside items throws IndexOutOfBoundsException.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import model.Sticker

class PackStickerListItemContent1(
    private val keySelector: (Int, Sticker) -> Any,
    private val items: List<Sticker>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return keySelector(index, items[index])
    }
}
