/*
 * Renders the confirm-password visibility icon as a composable lambda that takes a Composer and
 * change flags. It passes the Boolean MutableState given at construction to
 * fetchConfirmPasswordVisible to choose between Visibility and VisibilityOff.
 * ConfirmPasswordToggle flips the same kind of state, so when both hold one instance a tap swaps
 * the icon.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ConfirmPasswordIcon(private val passwordVisible: MutableState<Boolean>)
  : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, changed: Int) {
    // The body is skipped only when changed and 11 equals 2, as for changed 2 or 6, and the
    // composer allows skipping. For changed 1 the result is 1, so the icon draws.
    if ((changed and 11) != 2 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
            -1637124632,
            changed,
            -1,
            "com.pelsavik.topstickers.compose.screens.authentication.ui.ChangePasswordScreen.<anonymous>.<anonymous>.<anonymous> (AuthenticationScreen.kt:677)"
        )
      }

      Icon(imageVector=if(fetchConfirmPasswordVisible(passwordVisible))Icons.Default.Visibility else Icons.Default.VisibilityOff,contentDescription="Visibility Icon")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
