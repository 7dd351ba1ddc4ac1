/*
 * Builds a composable lambda, to be run inside an AnimatedVisibilityScope, that draws a horizontal
 * row with a label and an add icon button. The caller's onClick is handed straight to the button,
 * so the row keeps no state of its own.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.i_2

import com.pelsavik.topstickers.R

import e1.e_2

/** Pack options row: "add tags" label on the left, icon button on the right. */
internal fun PackOptionsAddTagsContent(
    onClick: () -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(
        verticalAlignment = e_2.a.i()
    ) {
        Text(
            stringResource(R.string.create_pack_dialog_add_tags),
            fontWeight = i_2.c.c(),
        )
        // The weighted spacer takes all leftover width, pushing the button to the row's trailing
        // edge whatever the label's length.
        Spacer(modifier = Modifier.weight(1f))
        IconButton(
            onClick = onClick,
            content = { Icon(Icons.Filled.Add, null) }
        )
    }
}
