/*
 * Sets the shared menuExpanded state to true when invoked, then returns Unit.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.runtime.MutableState

internal class ProfileShowMenuAction(
    private val menuExpanded: MutableState<Boolean>,
) : () -> Any {
    override fun invoke(): Any {
        menuExpanded.value = true
        return Unit
    }
}
