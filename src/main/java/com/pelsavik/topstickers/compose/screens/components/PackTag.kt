/*
 * Renders a sticker pack tag as a rounded chip in the primary container color, showing the tag
 * prefixed with "#" and, when removable is true, a small close icon after it. Tapping the chip
 * passes the tag string to onClick, and tapping the icon passes the same string to onRemove. Both
 * callbacks default to doing nothing, so a display-only tag needs just the text.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PackTag(
    tag: String,
    modifier: Modifier = Modifier,
    removable: Boolean = false,
    onClick: (String) -> Unit = {},
    onRemove: (String) -> Unit = {},
) {
    // The clickable is chained after the caller's modifier, so any padding the caller adds lies
    // outside the tappable area.
    Card(
        modifier = modifier.clickable { onClick(tag) },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
        )
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // For a tag "cats" the label reads "#cats"; the tag itself is passed to the callbacks
            // without the "#".
            Text(
                text = "#$tag",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                textAlign = TextAlign.Center
            )

            // When removable is false nothing else is composed, and the chip holds only the label.
            if (removable) {
                // Keeps a 2dp gap between the label and the close icon.
                Spacer(modifier = Modifier.width(2.dp))
                // Lets the small remove button keep its 16dp size
                CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                    // The button takes its own taps, so pressing it calls onRemove and not the
                    // card's onClick; its 16dp size matches the icon, so the chip stays only
                    // slightly taller than the text.
                    IconButton(
                        onClick = {
                            onRemove(tag)
                        },
                        modifier = Modifier
                            .size(16.dp)
                    ) {
                        Icon(
                            modifier = Modifier.size(16.dp),
                            painter = painterResource(
                                id = com.pelsavik.topstickers.R.drawable.ic_close_16
                            ),
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }
}
