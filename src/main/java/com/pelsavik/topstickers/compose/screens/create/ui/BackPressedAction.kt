/*
 * Adapts CreateViewModel.onBackPressed into a plain no-argument callback value for the create
 * screen.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel

internal class BackPressedAction(
    private val model: CreateViewModel
) : () -> Unit {
    override fun invoke() = model.onBackPressed()
}
