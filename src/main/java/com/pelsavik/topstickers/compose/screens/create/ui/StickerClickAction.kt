/*
 * Binds one sticker to a click callback, so calling this no-argument lambda calls onClick with
 * that sticker.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import kotlin.jvm.internal.Lambda
import model.Sticker

internal class StickerClickAction(
    private val onClick: (Sticker) -> Unit,
    private val sticker: Sticker
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onClick(sticker)
    }
}
