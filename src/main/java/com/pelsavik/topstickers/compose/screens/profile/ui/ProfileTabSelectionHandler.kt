/*
 * Passes a tab change to viewModel.onTabsSwitched: invoke casts its argument to TwoIndexSelection,
 * so any other type throws ClassCastException before the view model is reached.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import com.pelsavik.topstickers.compose.screens.components.TwoIndexSelection
import com.pelsavik.topstickers.compose.screens.profile.ProfileViewModel

internal class ProfileTabSelectionHandler(
    private val viewModel: ProfileViewModel,
) : (Any?) -> Any {
    fun onSelectionChanged(selectedIndex: TwoIndexSelection) {
        viewModel.onTabsSwitched(selectedIndex)
    }

    override fun invoke(p1: Any?): Any {
        onSelectionChanged(
            p1 as TwoIndexSelection,
        )
        return Unit
    }
}
