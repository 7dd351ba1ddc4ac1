/*
 * Draws the login password icon from a Painter fixed at construction, as a composable lambda given
 * a Composer and change flags. It reads no state, so showing a different icon needs a new instance
 * with another painter.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.painter.Painter

internal class LoginPasswordIcon(private val painter: Painter) : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, changed: Int) {
    // The icon draws unless changed and 11 equals 2 and the composer can also skip.
    if ((changed and 11) != 2 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
            -551564938,
            changed,
            -1,
            "com.pelsavik.topstickers.compose.screens.authentication.ui.LoginScreen.<anonymous>.<anonymous>.<anonymous> (AuthenticationScreen.kt:466)"
        )
      }

      Icon(painter, "Visibility Icon")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
