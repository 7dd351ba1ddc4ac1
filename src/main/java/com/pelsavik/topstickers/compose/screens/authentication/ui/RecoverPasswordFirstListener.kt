/*
 * Forwards one string to onValueChanged, whose empty body discards it.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

internal object RecoverPasswordFirstListener : (String) -> Unit {
  public override fun invoke(it: String): Unit = onValueChanged(it)

  fun onValueChanged(it: String) {
  }
}
