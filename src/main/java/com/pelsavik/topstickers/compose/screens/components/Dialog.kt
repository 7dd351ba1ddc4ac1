/*
 * Small dialog helpers built on the Material 3 AlertDialog. Each one takes a show flag and returns
 * before composing anything when the flag is false, so opening and closing is driven only by the
 * caller's state. InfoDialog and MessageDialog report taps through callbacks, and
 * SingleSelectionDialog keeps the pending choice until the positive button reports it.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.pelsavik.topstickers.R

/** A message with one OK button. */
@Composable
fun InfoDialog(showDialog: Boolean, description: String, onDismiss: () -> Unit, onConfirmClick: () -> Unit) {
    // Nothing is composed when hidden; the caller closes the dialog by flipping showDialog in its
    // callbacks.
    if (!showDialog) return
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(text = description) },
        confirmButton = { TextButton(onClick = onConfirmClick) { Text(stringResource(R.string.global_ok)) } }
    )
}

/** A message with an icon, OK and Cancel. */
@Composable
fun MessageDialog(
    showDialog: Boolean,
    text: String,
    icon: ImageVector? = null,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    onCancel: () -> Unit = {},
    onDismiss: () -> Unit,
    onConfirmClick: () -> Unit
) {
    if (!showDialog) return
    // The icon slot is filled only when an icon is given. Cancel runs onCancel first and then
    // onDismiss, so the caller both reacts to the cancel and hides the dialog. The back and
    // outside-tap flags come from the parameters.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = icon?.let { { Icon(it, contentDescription = null) } },
        text = { Text(text = text) },
        confirmButton = { TextButton(onClick = onConfirmClick) { Text(stringResource(R.string.global_ok)) } },
        dismissButton = {
            TextButton(onClick = {
                onCancel()
                onDismiss()
            }) { Text(stringResource(R.string.global_cancel)) }
        },
        properties = DialogProperties(dismissOnBackPress = dismissOnBackPress, dismissOnClickOutside = dismissOnClickOutside)
    )
}

/** A list of options with radio buttons; the positive button hands the chosen one to onSelected. */
@Composable
fun <T> SingleSelectionDialog(
    openDialog: Boolean,
    showTitle: Boolean = true,
    title: String = "",
    selectedItem: T,
    dialogItems: List<T>,
    positiveText: String,
    negativeText: String,
    formatItem: (T) -> String = { it.toString() },
    onSelected: (T) -> Unit,
    onDismiss: () -> Unit
) {
    if (!openDialog) return
    // The pending choice starts at selectedItem and resets whenever the caller passes a different
    // one. Taps change only this local value; dismissing discards it, and only the positive button
    // reports it.
    var current by remember(selectedItem) { mutableStateOf(selectedItem) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = if (showTitle) ({ Text(text = title) }) else null,
        text = {
            Column {
                // The whole row and its radio button both set the choice, so tapping the text
                // selects it too.
                dialogItems.forEach { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { current = item }
                            .padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Selection compares with ==, so items that are equal to each other in the
                        // list show as selected together.
                        RadioButton(selected = item == current, onClick = { current = item })
                        Text(text = formatItem(item))
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { onSelected(current) }) { Text(positiveText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(negativeText) } }
    )
}
