/*
 * Flips the Boolean in the given MutableState on each call, so two calls restore it.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState

internal class ConfirmPasswordToggle(private val passwordVisible: MutableState<Boolean>) : () -> Unit {
  public override fun invoke(): Unit { passwordVisible.value = !passwordVisible.value }
}
