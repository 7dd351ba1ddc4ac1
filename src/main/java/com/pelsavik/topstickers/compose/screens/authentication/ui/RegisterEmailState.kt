/*
 * Each invoke yields a new MutableState set to an empty string and never reuses one.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object RegisterEmailState : () -> MutableState<String> {
  override fun invoke(): MutableState<String> = mutableStateOf("")
}
