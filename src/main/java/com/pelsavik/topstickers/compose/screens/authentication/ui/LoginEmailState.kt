/*
 * Builds a new MutableState holding an empty string on each invoke, and never reuses an instance.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object LoginEmailState : () -> MutableState<String> {
  override fun invoke(): MutableState<String> = mutableStateOf("")
}
