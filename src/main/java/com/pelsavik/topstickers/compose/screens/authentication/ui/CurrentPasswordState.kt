package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Returns a new, empty state on every call. Callers never share one.
 */
internal object CurrentPasswordState : () -> MutableState<String> {
  override fun invoke(): MutableState<String> = mutableStateOf("")
}
