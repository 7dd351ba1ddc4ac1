/*
 * Takes two strings and hands them to ignoreValues, whose empty body drops them without effect.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

internal object LoginPasswordChangeListener : (String, String) -> Unit {
  public override fun invoke(first: String, second: String): Unit = ignoreValues(first, second)

  fun ignoreValues(first: String, second: String) {
  }
}
