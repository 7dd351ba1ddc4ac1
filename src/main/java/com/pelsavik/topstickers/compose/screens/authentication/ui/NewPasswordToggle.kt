/*
 * Negates the held visibility Boolean on each call, so an even number of calls restores it.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState

internal class NewPasswordToggle(private val passwordVisible: MutableState<Boolean>) : () -> Unit {
  public override fun invoke(): Unit { passwordVisible.value = !passwordVisible.value }
}
