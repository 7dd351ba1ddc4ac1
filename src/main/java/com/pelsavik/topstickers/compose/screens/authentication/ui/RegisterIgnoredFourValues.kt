/*
 * Accepts four strings and passes them to ignoreValues, whose empty body discards all four, so
 * calls have no effect.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

internal object RegisterIgnoredFourValues : (String, String, String, String) -> Unit {
  public override fun invoke(
    first: String,
    second: String,
    third: String,
    fourth: String
  ): Unit = ignoreValues(first, second, third, fourth)

  fun ignoreValues(
    first: String,
    second: String,
    third: String,
    fourth: String
  ) {
  }
}
