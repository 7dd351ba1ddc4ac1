/*
 * Draws the register screen's password icon from the Painter given at construction, inside a
 * composable lambda that receives a Composer and change flags. It reads no reactive state, so the
 * icon stays fixed for the life of the instance.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.painter.Painter

internal class RegisterPasswordIcon(private val painter: Painter) : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, changed: Int) {
    if ((changed and 11) != 2 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
            -1487825389,
            changed,
            -1,
            "com.pelsavik.topstickers.compose.screens.authentication.ui.RegisterScreen.<anonymous>.<anonymous>.<anonymous> (AuthenticationScreen.kt:350)"
        )
      }

      Icon(painter, "Visibility Icon")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // This branch runs when changed and 11 equals 2 and the composer can skip, and the earlier
      // icon stays.
      composer.skipToGroupEnd()
    }
  }
}
