/*
 * Renders the new-password visibility icon through a composable lambda given a Composer and change
 * flags. The held Boolean MutableState, read through fetchNewPasswordVisible, picks Visibility or
 * VisibilityOff. NewPasswordToggle, built with the same instance, flips that state.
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

internal class NewPasswordIcon(private val passwordVisible: MutableState<Boolean>) : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, changed: Int) {
    // The icon redraws whenever changed and 11 is not 2 (changed 3 gives 3) or the composer cannot
    // skip. Only when both conditions fail does the code jump to the group end.
    if ((changed and 11) != 2 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
            1439563047,
            changed,
            -1,
            "com.pelsavik.topstickers.compose.screens.authentication.ui.ChangePasswordScreen.<anonymous>.<anonymous>.<anonymous> (AuthenticationScreen.kt:638)"
        )
      }

      Icon(imageVector=if(fetchNewPasswordVisible(passwordVisible))Icons.Default.Visibility else Icons.Default.VisibilityOff,contentDescription="Visibility Icon")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
