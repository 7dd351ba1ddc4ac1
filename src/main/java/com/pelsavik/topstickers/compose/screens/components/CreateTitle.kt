/*
 * Builds the 64dp-high title rows that sit at the top of screens. Each row lays out an optional
 * back arrow, then a bold 20sp title that takes the leftover width, then optional trailing
 * actions. Every icon action is drawn by the private TitleButton. Nothing here holds state: click
 * lambdas, colors and enabled flags come in as parameters and the rows redraw from them alone. The
 * two TitleWithButton overloads differ in taking a string resource or a plain String, and in their
 * width and padding modifiers.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.annotation.StringRes
import com.pelsavik.topstickers.R

/**
 * Draws the icon as an Image tinted with the theme's onPrimary color inside a button with 16dp
 * rounded corners. No content description is set, so the button carries no spoken label of its
 * own.
 */
@Composable
private fun TitleButton(enabled: Boolean, onClick: () -> Unit, containerColor: Color = Color.Unspecified, icon: ImageVector) {
    // A disabled button stays clickable but does nothing
    Button(
        onClick = if (enabled) onClick else ({}),
        modifier = Modifier,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = containerColor)
    ) {
        Image(
            imageVector = icon,
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
        )
    }
}

/**
 * Resource-based variant that indents the row 20dp at the start instead of applying fillMaxWidth.
 * Here content comes before the click lambdas, so a trailing lambda at the call site binds to
 * onClickIcon. In the String overload the same trailing lambda binds to content.
 */
@Composable
fun TitleWithButton(
    @StringRes stringRes: Int = R.string.empty_string,
    icon: ImageVector? = null,
    enabled: Boolean = false,
    showButton: Boolean = false,
    color: Color = Color.Unspecified,
    iconColor: Color = Color.Unspecified,
    content: @Composable () -> Unit = {},
    onClick: () -> Unit = {},
    onClickIcon: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .padding(start = 20.dp)
            .height(64.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The back arrow is always passed enabled = true, so onClick fires whenever the arrow is
        // shown. The enabled parameter only governs the trailing icon.
        if (showButton) {
            TitleButton(true, onClick, color, Icons.Default.ArrowBack)
        }
        // weight(1f) lets the title absorb whatever width the back arrow and trailing icon leave,
        // which pushes the icon to the row's end.
        Text(
            text = stringResource(stringRes),
            modifier = Modifier.weight(1f),
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 28.sp
            )
        )
        // content is composed only when an icon is given. It is drawn after the button in a
        // TopEnd-aligned Box, so it overlays the button's top-right corner rather than sitting
        // beside it.
        if(icon != null) {
            Box(modifier = Modifier.padding(end = 5.dp),
            contentAlignment = Alignment.TopEnd){
                TitleButton(enabled, onClickIcon, iconColor, icon)
                content()
            }
        }
    }
}

/**
 * String-based variant that fills the full width with no start indent. content is its last
 * parameter, so a trailing lambda at the call site supplies the overlay instead of the icon click.
 */
@Composable
fun TitleWithButton(title: String,
                        icon: ImageVector? = null,
                        enabled: Boolean = false,
                        showButton: Boolean = false,
                        color: Color = Color.Unspecified,
                        iconColor: Color = Color.Unspecified,
                        onClick: () -> Unit = {},
                        onClickIcon: () -> Unit = {},
                        content: @Composable () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        if (showButton) {
            TitleButton(true, onClick, color, Icons.Default.ArrowBack)
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 28.sp
            )
        )
        // Same overlay rule as the resource variant: no icon means content is never composed.
        if(icon != null) {
            Box(modifier = Modifier.padding(end = 5.dp),
                contentAlignment = Alignment.TopEnd){
                TitleButton(enabled, onClickIcon, iconColor, icon)
                content()
            }
        }
    }
}

/**
 * Title row whose trailing action is a text label from buttonTextRes instead of an icon. Unlike
 * the icon variants, this label is always shown.
 */
@Composable
fun TitleWithTextButton(
    @StringRes stringRes: Int,
    @StringRes buttonTextRes: Int,
    fontSizeButtonText: TextUnit = 17.sp,
    enabled: Boolean = false,
    showButton: Boolean = false,
    buttonColor: Color = Color.Unspecified,
    onClickButton: () -> Unit = {},
    onClickText: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .padding(start = 20.dp)
            .height(64.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        if (showButton) {
            TitleButton(
                enabled = true,
                onClick = onClickButton,
                containerColor = buttonColor,
                icon = Icons.Default.ArrowBack
            )
        }
        Text(
            text = stringResource(stringRes),
            modifier = Modifier.weight(1f),
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 28.sp
            )
        )
        // The TextButton stays clickable when enabled is false, but its handler is swapped for a
        // no-op. The transparent container and zero elevation make it read as plain text rather
        // than a filled button.
        TextButton(
            onClick = if (enabled) onClickText else ({}),
            shape = RectangleShape,
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
        ) {
            // The label color carries the enabled state: primary when enabled, onSurface
            // otherwise.
            Text(
                text = stringResource(buttonTextRes),
                modifier = Modifier.padding(horizontal = 5.dp, vertical = 5.dp),
                style = TextStyle(
                    color = if (enabled)
                        MaterialTheme.colorScheme.primary
                    else
                        MaterialTheme.colorScheme.onSurface,
                    fontSize = fontSizeButtonText
                )
            )
        }
    }
}

/**
 * Title row with up to two independent trailing icons, each with its own enabled flag, color and
 * click handler.
 */
@Composable
fun TitleWithTwoButtons(title: String,
                        icon1: ImageVector? = null,
                        icon2: ImageVector? = null,
                        enabled1: Boolean = false,
                        enabled2: Boolean = false,
                        showTitleButton: Boolean = false,
                        colorTitleButton: Color = Color.Unspecified,
                        color1: Color = Color.Unspecified,
                        color2: Color = Color.Unspecified,
                        onClickTitleButton: () -> Unit = {},
                        onClick1: () -> Unit = {},
                        onClick2: () -> Unit = {},
                        content: @Composable () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        if(showTitleButton) {
            TitleButton(
                enabled = true,
                onClick = onClickTitleButton,
                containerColor = colorTitleButton,
                icon = Icons.Default.ArrowBack
            )
        }
        // Two trailing buttons can leave the weighted title little width, so it wraps to at most
        // two lines and ends in an ellipsis beyond that.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 28.sp
            )
        )
        // The first icon gets no end padding. The 5dp end gap applies only after the second icon,
        // which is the last item in the row.
        if (icon1 != null) {
            Box(contentAlignment = Alignment.TopEnd) {
                TitleButton(enabled1, onClick1, color1, icon1)
            }
        }
        if (icon2 != null) {
            Box(
                modifier = Modifier.padding(end = 5.dp),
                contentAlignment = Alignment.TopEnd
            ) {
                // content is tied to icon2 alone. It overlays the second button's top-right corner
                // and is skipped whenever icon2 is null, even if icon1 is present.
                TitleButton(enabled2, onClick2, color2, icon2)
                content()
            }
        }
    }
}
