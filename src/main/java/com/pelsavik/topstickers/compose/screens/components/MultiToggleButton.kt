/*
 * Draws a rounded, bordered two-segment selector whose halves split the width equally, with a 1 dp
 * outline-colored divider between them. The caller owns the selection: TwoToggleButton only reads
 * selectedIndex to choose which ToggleButton is highlighted, and a tap reports back through
 * callbacks without changing any state here. Each segment animates its fill and text colors toward
 * the selected or unselected theme colors whenever its selected flag flips.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One segment: a 40 dp tall clickable box with centered text, whose colors follow the selected
 * flag.
 */
@Composable
private fun ToggleButton(
    text: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // A damping ratio below 1 lets the fill overshoot slightly before settling, while the text
    // color uses a fixed 250 ms tween, so the two colors can finish at different moments.
    val backgroundColor by animateColorAsState(
        if (selected) {
            MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
        } else {
            MaterialTheme.colorScheme.surface
        },
        spring(
            dampingRatio = 0.75F,
            stiffness = 1500F
        ),
        label = "backgroundColor"
    )

    val contentColor by animateColorAsState(
        if (selected) {
            MaterialTheme.colorScheme.onPrimary
        } else {
            MaterialTheme.colorScheme.onSurface
        },
        tween(
            durationMillis = 250
        ),
        label = "contentColor"
    )

    // The caller's modifier comes first, so its weight sizes the box before the 40 dp height is
    // applied; that height matches the divider's so the divider spans the full segment.
    Box(
        modifier = modifier
            .height(40.dp)
            .background(backgroundColor)
            .clickable {
                onClick()
            }
    ) {
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 4.dp, vertical = 2.dp),
            color = contentColor,
            textAlign = TextAlign.Center,
            style = TextStyle(fontSize = 14.sp)
        )
    }
}

/**
 * Built once at file level and shared by every TwoToggleButton card.
 */
private val cornerShape: RoundedCornerShape = RoundedCornerShape(16.dp)

@Composable
fun TwoToggleButton(
    selectedIndex: TwoIndexSelection,
    firstLabel: String,
    secondLabel: String,
    modifier: Modifier = Modifier,
    firstItemModifier: Modifier = Modifier,
    onSelect: () -> Unit = {},
    onDeselect: () -> Unit = {},
    onSelectionChange: (TwoIndexSelection) -> Unit = {}
) {
    Card(
        shape = cornerShape,
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.outline
        ),
        modifier = modifier
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
        ) {
            // firstItemModifier reaches only the first segment, with weight(1f) appended after it.
            ToggleButton(
                text = firstLabel,
                selected = selectedIndex == TwoIndexSelection.FIRST,
                modifier = firstItemModifier.weight(1f)
            ) {
                // onSelect always runs before onSelectionChange(FIRST), even when FIRST is already
                // selected.
                onSelect()
                onSelectionChange(TwoIndexSelection.FIRST)
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .height(40.dp)
                    .background(MaterialTheme.colorScheme.outline)
            )
            ToggleButton(
                text = secondLabel,
                selected = selectedIndex == TwoIndexSelection.SECOND,
                modifier = Modifier.weight(1f)
            ) {
                // The second segment mirrors the first: onDeselect runs, then
                // onSelectionChange(SECOND).
                onDeselect()
                onSelectionChange(TwoIndexSelection.SECOND)
            }
        }
    }
}
