package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import model.Sticker

class PackStickerListItemContent3(
    private val items: List<Sticker>,
) : (Int) -> Any? {
    // Items carry no content type; the lookup only touches the list
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here before null is returned.
        items[index]
        return null
    }
}
