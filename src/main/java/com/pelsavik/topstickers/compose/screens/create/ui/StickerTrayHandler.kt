/*
 * Passes a sticker to CreateViewModel.onTrayChanged when the tray changes, as a
 * (CreateUserSticker) -> Unit callback.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel
import domain.CreateUserSticker

internal class StickerTrayHandler(
    private val viewModel: CreateViewModel
) : (CreateUserSticker) -> Unit {
    override fun invoke(sticker: CreateUserSticker) = viewModel.onTrayChanged(sticker)
}
