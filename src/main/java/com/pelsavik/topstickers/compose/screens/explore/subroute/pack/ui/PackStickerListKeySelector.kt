/*
 * Key selector that returns each sticker's stickerId as a string and ignores the index, so
 * stickers with equal ids give equal keys.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import model.Sticker

internal object PackStickerListKeySelector : (Int, Sticker) -> Any {
    override fun invoke(index: Int, item: Sticker): Any {
        return item.stickerId.toString()
    }
}
