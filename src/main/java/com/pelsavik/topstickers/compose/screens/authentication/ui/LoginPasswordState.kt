/*
 * Each invoke returns a separate MutableState that starts as an empty string, never a shared one.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object LoginPasswordState : () -> MutableState<String> {
  override fun invoke(): MutableState<String> = mutableStateOf("")
}
