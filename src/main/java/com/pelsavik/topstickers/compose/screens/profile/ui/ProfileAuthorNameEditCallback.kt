/*
 * Adapts a one-argument callback to the view model: the argument is cast to String and passed to
 * onAuthorNameEditClicked, then Unit is returned.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import com.pelsavik.topstickers.compose.screens.profile.ProfileViewModel

internal class ProfileAuthorNameEditCallback(
    private val viewModel: ProfileViewModel,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        callAuthorNameEdit(
            p1 as String,
        )
        return Unit
    }

    fun callAuthorNameEdit(name: String) {
        viewModel.onAuthorNameEditClicked(name)
    }
}
