/*
 * A tap handler that ignores where the tap landed. It clears the selection by passing null to
 * onSelect and then calls menuState.reset(), always in that order.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import gesture.TapPosition
import menu.MenuState

internal class PackScreenContentTapCallback9(
    private val onSelect: (Any?) -> Unit,
    private val menuState: MenuState,
) : (TapPosition) -> Unit {
    override fun invoke(tapPosition: TapPosition) {
        onSelect(null)
        menuState.reset()
    }
}
