/*
 * Accepts two strings and discards both through an empty ignoreValues, so calling it changes no
 * state.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

internal object LoginEmailChangeListener : (String, String) -> Unit {
  public override fun invoke(first: String, second: String): Unit = ignoreValues(first, second)

  fun ignoreValues(first: String, second: String) {
  }
}
