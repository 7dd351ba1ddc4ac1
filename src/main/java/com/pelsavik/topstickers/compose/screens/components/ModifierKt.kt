/*
 * Adds a Modifier extension that draws an Accompanist placeholder over content while visible, with
 * a default colour and shape, and an optional shimmer tinted from the Material theme.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.shimmer

fun Modifier.showPlaceholder(
    visible: Boolean = true,
    color: Color = Color.Unspecified,
    shape: Shape = RoundedCornerShape(4.dp),
    showShimmer: Boolean = false
) = composed {
    // The shimmer colour reads MaterialTheme, which needs composition, hence the composed block;
    // when showShimmer is false no highlight is drawn.
    val highlight = if (showShimmer) PlaceholderHighlight.shimmer(
        highlightColor = MaterialTheme.colors.onSurface.copy(alpha = 0.2f),
        progressForMaxAlpha = 0.8f
    ) else null

    // Color.Unspecified marks that no colour was given and is replaced by a fixed colour at 60%
    // alpha.
    Modifier.placeholder(
        visible = visible,
        color = if (color == Color.Unspecified) Color(0xFFDBD6D1).copy(alpha = 0.6f) else color,
        shape = shape,
        highlight = highlight,
    )
}
