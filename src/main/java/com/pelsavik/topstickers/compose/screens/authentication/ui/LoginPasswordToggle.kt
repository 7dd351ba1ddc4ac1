/*
 * Inverts the held Boolean MutableState on each call, and Compose readers of that state then
 * recompose.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState

internal class LoginPasswordToggle(private val passwordVisible: MutableState<Boolean>) : () -> Unit {
  public override fun invoke(): Unit { passwordVisible.value = !passwordVisible.value }
}
