/*
 * Supplies the premium button's content as one shared lambda in nested objects, so the same
 * instance is reused wherever the button is drawn. The lambda lays out a single vertically
 * centered row holding the premium label.
 */
package com.pelsavik.topstickers.compose.screens.settings.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelsavik.topstickers.R

object ComposableSingletons {

  object SettingsScreenKt {

    // Content of the premium button on the settings screen
    @JvmField
    val `settingsPremiumButtonLambda`: @Composable RowScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The colour is read from MaterialTheme each time the lambda runs, so the text follows
            // the current theme's onPrimary colour. The padding adds 10 dp on each side and 5 dp
            // above and below.
            Text(
                stringResource(R.string.settings_premium_button),
                Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                style = TextStyle(color = MaterialTheme.colorScheme.onPrimary, fontSize = 18.sp)
            )
        }
    }
  }
}
