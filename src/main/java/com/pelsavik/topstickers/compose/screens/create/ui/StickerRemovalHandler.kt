/*
 * Passes the sticker the user removed to CreateViewModel.onStickerRemoved, fitting a
 * (CreateUserSticker) -> Unit callback slot.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel
import domain.CreateUserSticker

internal class StickerRemovalHandler(
    private val viewModel: CreateViewModel
) : (CreateUserSticker) -> Unit {
    override fun invoke(sticker: CreateUserSticker) = viewModel.onStickerRemoved(sticker)
}
