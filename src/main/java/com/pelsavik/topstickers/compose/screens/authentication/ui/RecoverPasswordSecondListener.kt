/*
 * Receives a single string and drops it through an empty onValueChanged.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

internal object RecoverPasswordSecondListener : (String) -> Unit {
  public override fun invoke(it: String): Unit = onValueChanged(it)

  fun onValueChanged(it: String) {
  }
}
