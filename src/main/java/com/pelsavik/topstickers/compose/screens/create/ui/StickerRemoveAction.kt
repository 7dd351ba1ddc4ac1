/*
 * Binds one sticker to a remove callback, so calling this no-argument lambda calls onRemove with
 * that sticker.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import kotlin.jvm.internal.Lambda
import model.Sticker

internal class StickerRemoveAction(
    private val onRemove: (Sticker) -> Unit,
    private val sticker: Sticker
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onRemove(sticker)
    }
}
