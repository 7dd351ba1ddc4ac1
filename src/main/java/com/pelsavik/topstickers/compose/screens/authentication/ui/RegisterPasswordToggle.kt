/*
 * Each call writes the negation of the held Boolean back into its MutableState.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState

internal class RegisterPasswordToggle(private val passwordVisible: MutableState<Boolean>) : () -> Unit {
  public override fun invoke(): Unit { passwordVisible.value = !passwordVisible.value }
}
