/*
 * Returns a composable lambda, run inside an AnimatedVisibilityScope, that shows a label and a
 * trailing button displaying the given category. Tapping the button only invokes the caller's
 * onClick, so choosing a category is handled outside this row.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.i_2

import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.data.domain.Category

import e1.e_2

/** Pack options row: category label on the left, button with the current category on the right. */
internal fun PackOptionsCategoryContent(
    onClick: () -> Unit,
    category: Category,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(
        verticalAlignment = e_2.a.i()
    ) {
        Text(
            stringResource(R.string.create_pack_dialog_category),
            fontWeight = i_2.c.c(),
        )
        // Weight 1f gives the spacer every leftover pixel, keeping the button flush right.
        Spacer(modifier = Modifier.weight(1f))

        Button(onClick = onClick) {
            // The category captured when this function was called decides what the button shows.
            CategoryButtonContent(category)
        }
    }
}
