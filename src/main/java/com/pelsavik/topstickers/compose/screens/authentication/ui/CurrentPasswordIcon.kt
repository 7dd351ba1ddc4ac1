/*
 * Shows the current-password visibility icon from a composable lambda that takes a Composer and
 * change flags. It chooses Visibility when fetchCurrentPasswordVisible reports true for the held
 * state, and VisibilityOff otherwise.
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

internal class CurrentPasswordIcon(private val passwordVisible: MutableState<Boolean>)
  : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, changed: Int) {
    if ((changed and 11) != 2 || !composer.skipping) {
      // The tracing calls wrap the drawn body only while a trace is being recorded, and each start
      // is paired with an end.
      if (isTraceInProgress()) {
        traceEventStart(
            -1350569232,
            changed,
            -1,
            "com.pelsavik.topstickers.compose.screens.authentication.ui.ChangePasswordScreen.<anonymous>.<anonymous>.<anonymous> (AuthenticationScreen.kt:599)"
        )
      }

      Icon(imageVector=if(fetchCurrentPasswordVisible(passwordVisible))Icons.Default.Visibility else Icons.Default.VisibilityOff,contentDescription="Visibility Icon")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // When skipping, this pass reuses the icon already composed and does not read the held
      // state.
      composer.skipToGroupEnd()
    }
  }
}
