/*
 * Binds one sticker to a (Sticker) -> Unit callback so the pair can serve as a no-argument click
 * handler.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import model.Sticker

internal class PackStickerListItemClick(
    private val onClick: (Sticker) -> Unit,
    private val sticker: Sticker,
) : () -> Unit {
    override fun invoke() {
        onClick(sticker)
    }
}
