/*
 * Creates a distinct MutableState holding an empty string each time it is invoked.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object NewPasswordState : () -> MutableState<String> {
  override fun invoke(): MutableState<String> = mutableStateOf("")
}
