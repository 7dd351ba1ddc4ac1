/*
 * Takes no input and returns Unit at once, with no side effects.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

internal object LoginSubmitAction : () -> Unit {
  public override fun invoke(): Unit = Unit
}
