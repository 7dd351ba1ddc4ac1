/*
 * Shared building blocks for the screens: a blocking loading dialog, the full-width main button
 * and a remote image with a placeholder. Each one is stateless; what it shows depends only on its
 * parameters, and the caller keeps the state and handles the clicks.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.pelsavik.topstickers.R

/** A card with a progress indicator and "loading", shown over the screen while isLoading; the user cannot dismiss it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoadingDialog(isLoading: Boolean) {
    // The dialog is kept in composition only while isLoading is true, and AnimatedVisibility
    // animates it in and out as the flag changes.
    AnimatedVisibility(visible = isLoading) {
        // The dismiss request is ignored and back press and outside taps are turned off, so the
        // dialog goes away only when the caller sets isLoading to false.
        BasicAlertDialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
        ) {
            Card(elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)) {
                Row(
                    modifier = Modifier.padding(24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    CircularProgressIndicator()
                    Text(text = stringResource(R.string.global_loading))
                }
            }
        }
    }
}

/** The app's filled main-action button. */
@Composable
fun ThemeGreenButton(text: String, enabled: Boolean = true, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, then full width, 16 dp side padding and a fixed 50 dp
    // height, so callers cannot narrow the button with their modifier alone.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
    ) {
        Text(text = text)
    }
}

/** A remote image; the placeholder shows while there is no url or the load fails. */
@Composable
fun ImageWithPlaceholder(url: String?, modifier: Modifier = Modifier, placeholder: Painter) {
    // A null url is passed through to RemoteImage as the model, together with the placeholder
    // painter.
    RemoteImage(model = url, modifier = modifier, painter = placeholder)
}
