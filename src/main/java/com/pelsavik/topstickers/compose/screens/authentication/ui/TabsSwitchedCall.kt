/*
 * Forwards a tab change to the view model as a TwoIndexSelection value.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel
import com.pelsavik.topstickers.compose.screens.components.TwoIndexSelection

internal class TabsSwitchedCall(private val viewModel: AuthenticationViewModel) : (TwoIndexSelection) -> Unit {
    /**
     * The value is passed through unchanged, so the view model decides what each of the two
     * selections means.
     */
    override fun invoke(selectedIndex: TwoIndexSelection) = callOnTabsSwitched(selectedIndex)

    fun callOnTabsSwitched(selectedIndex: TwoIndexSelection) {
        viewModel.onTabsSwitched(selectedIndex)
    }
}
