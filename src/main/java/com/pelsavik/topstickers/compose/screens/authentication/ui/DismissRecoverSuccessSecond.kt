/*
 * Sets a caller-owned Boolean Compose state to false and then forwards a back press to the view
 * model.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class DismissRecoverSuccessSecond(
    private val model: AuthenticationViewModel,
    private val state: MutableState<Boolean>
) : () -> Unit {
    /**
     * The flag is reset first, so the caller's state is already false when the view model handles
     * the back press.
     */
    override fun invoke() {
        state.value = false
        model.onBackPressed()
    }
}
