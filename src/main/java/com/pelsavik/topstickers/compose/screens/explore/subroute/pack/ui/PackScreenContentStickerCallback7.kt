/*
 * A shared no-op (Sticker?) -> Unit that ignores its argument, null included.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import model.Sticker

internal object PackScreenContentStickerCallback7 : (Sticker?) -> Unit {
    override fun invoke(sticker: Sticker?) {}
}
