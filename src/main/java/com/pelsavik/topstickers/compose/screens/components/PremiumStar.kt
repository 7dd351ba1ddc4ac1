/*
 * Overlays a small circular star badge in the top-end corner of whatever container it is placed
 * in. The outer box fills the parent so that TopEnd alignment puts the badge in the corner. The
 * badge is a 14dp star on a CircleShape filled with ColorPalette.color61, giving a 20dp circle
 * inset 6dp from the parent's edges.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelsavik.topstickers.R
import app.shell.ColorPalette

@Composable
fun PremiumStar(
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopEnd) {
        // Padding before background is a margin outside the circle; padding after it is inside the
        // circle, so 3 + 14 + 3 gives a 20dp diameter.
        Box(
            Modifier
                .padding(6.dp)
                .background(ColorPalette.color61, shape = CircleShape)
                .padding(3.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // This align(Center) applies to the image instead of the box's TopStart alignment.
            Image(
                painter = painterResource(id = R.drawable.ic_star_15),
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .align(Alignment.Center)
            )

        }
    }
}
