/*
 * Holds five prebuilt composable lambdas for the explore screen as fields of one object, so
 * callers pass the same instances instead of building new ones each time. Their receiver types
 * decide where each fits: the two with an AnimatedVisibilityScope receiver are content for
 * animated visibility, the RowScope one is a button's row content, and the two without a receiver
 * fill plain slots such as the search field's placeholder and leading icon.
 */
package com.pelsavik.topstickers.compose.screens.explore.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelsavik.topstickers.R

/**
 * Kotlin initializes the object on first access, so each lambda is created once and then shared by
 * every caller.
 */
internal object ComposableSingletons {
    // Loading indicator filling the available space
    val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Companion.o()
        ) {
            // Inside the Box scope, this child's own align modifier takes precedence over the
            // Box's contentAlignment.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Companion.e())
            )
        }
    }
    /**
     * A fixed 24 dp icon; like lambda1, its AnimatedVisibilityScope receiver means it can only be
     * used as animated visibility content.
     */
    val lambda2: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            imageVector = m0.c_2.a(Icons.Default),
            contentDescription = "",
            modifier = Modifier.size(24.dp)
        )
    }
    // Placeholder of the search field
    val lambda3: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.explore_search_placeholder),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Companion.a()
        )
    }
    // Leading icon of the search field
    val lambda4: @Composable () -> Unit = {
        Icon(
            imageVector = m0.y_2.a(Icons.Default),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(24.dp)
        )
    }
    // Label of the "see all" text button
    val lambda5: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.explore_see_all),
            style = TextStyle(
                color = MaterialTheme.colorScheme.D(),
                fontSize = 17.sp,
                textAlign = TextAlign.Companion.b()
            )
        )
    }
}
