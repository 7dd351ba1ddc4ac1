/*
 * Runs first, then second, as one no-argument callback; their results are dropped and Unit
 * returned.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

internal class ProfileDropdownMenuAction1(
    private val first: () -> Any?,
    private val second: () -> Any?,
) : () -> Any {
    override fun invoke(): Any {
        first.invoke()
        second.invoke()
        return Unit
    }
}
