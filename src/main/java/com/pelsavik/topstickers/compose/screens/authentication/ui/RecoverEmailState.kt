/*
 * Produces a new empty-string MutableState on each invoke, independent of any earlier one.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object RecoverEmailState : () -> MutableState<String> {
  override fun invoke(): MutableState<String> = mutableStateOf("")
}
