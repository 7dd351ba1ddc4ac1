package com.pelsavik.topstickers.compose.screens.create.ui

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel

/**
 * Passes the name through unchanged, including empty text.
 */
internal class PackNameUpdater(
    private val receiver: CreateViewModel
) : (String) -> Unit {
    override fun invoke(name: String) = receiver.updatePackName(name)
}
