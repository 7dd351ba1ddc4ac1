/*
 * Each invoke builds a new MutableState holding an empty string, so separate calls yield
 * independent states.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ConfirmNewPasswordState : () -> MutableState<String> {
  override fun invoke(): MutableState<String> = mutableStateOf("")
}
