/*
 * Supplies building blocks for bottom sheets. A flat, row-style button with a tinted icon and
 * label serves as a sheet menu item. Two helpers animate a Material 3 SheetState open or closed
 * inside the caller's coroutine scope, then run a callback once the animation has finished. The
 * helpers hold no state of their own, and the same SheetState is expected to be passed to both.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun BottomSheetItemWithIconRow(
    icon: Painter,
    @StringRes textRes: Int,
    onClick: () -> Unit
) {
    // Zero elevation and a rectangular white container make the button read as a plain list row
    // rather than a raised button.
    Button(
        onClick = onClick, shape = RectangleShape, colors = ButtonDefaults.buttonColors(
            containerColor = Color.White
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so the icon is decorative and the label text alone
            // carries the meaning for accessibility.
            Image(
                painter = icon,
                contentDescription = null,
                colorFilter = ColorFilter.tint(
                    MaterialTheme.colorScheme.onSurface
                )
            )
            // weight(1f) gives the label all the width left after the icon, so with
            // Arrangement.Start the text stays left-aligned beside it.
            Text(
                text = stringResource(textRes),
                modifier = Modifier
                    .padding(start = 10.dp)
                    .weight(1f),
                style = TextStyle(
                    fontSize = 18.sp, color = MaterialTheme.colorScheme.onSurface
                )
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
fun hideBottomSheet(
    coroutineScope: CoroutineScope,
    bottomSheetState: SheetState,
    onDismissed: () -> Unit
) {
    // hide() suspends until the animation ends, so onDismissed runs only afterwards. If the
    // coroutine is cancelled mid-animation, hide() throws and onDismissed is skipped.
    coroutineScope.launch {
        bottomSheetState.hide()
        onDismissed()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
fun showBottomSheet(coroutineScope: CoroutineScope, bottomSheetState: SheetState,
                    onShow: () -> Unit = {}) {
    // Same ordering as hideBottomSheet: onShow runs only after show() completes, and not at all if
    // the animation is cancelled.
    coroutineScope.launch {
        bottomSheetState.show()
        onShow()
    }
}
