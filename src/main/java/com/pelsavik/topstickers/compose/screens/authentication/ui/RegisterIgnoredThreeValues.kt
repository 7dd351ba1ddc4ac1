/*
 * Takes three strings and forwards them to ignoreValues, whose empty body drops them, so nothing
 * is stored or returned.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

internal object RegisterIgnoredThreeValues : (String, String, String) -> Unit {
  public override fun invoke(
    first: String,
    second: String,
    third: String
  ): Unit = ignoreValues(first, second, third)

  fun ignoreValues(
    first: String,
    second: String,
    third: String
  ) {
  }
}
