/*
 * Renders a modal confirmation dialog with a tinted icon, a title, a description and two text
 * buttons. ShowDialog decides whether the dialog exists and hosts it in a platform Dialog window,
 * and DialogUi draws its stateless contents. The caller owns the visible flag. No click here
 * changes that flag, so each callback that should close the dialog must set it to false.
 */
package com.pelsavik.topstickers.compose.screens.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * When visible is false nothing is composed. A back press or an outside tap reaches onDismiss
 * through onDismissRequest, while button clicks call only their own callbacks and never onDismiss.
 */
@Composable
fun ShowDialog(
    visible : Boolean,
    painter : ImageVector = Icons.Default.Info,
    alertTitle : String,
    alertDescription : String,
    positiveButton : String,
    negativeButton : String,
    onNegativeClick : () -> Unit = {},
    onPositiveClick : () -> Unit = {},
    onDismiss: () -> Unit={}
){
    if(visible){
        Dialog(onDismissRequest = onDismiss ){
            // Every callback defaults to an empty lambda, so a caller may leave any of them out
            // and the matching click does nothing.
            DialogUi(painter = painter, alertTitle = alertTitle, alertDescription = alertDescription, positiveButton = positiveButton, negativeButton = negativeButton, onNegativeClick = { onNegativeClick() } , onPositiveClick = { onPositiveClick() })
        }
    }
}

/**
 * The modifier parameter reaches only the inner Column's background, not the Card, which builds
 * its own padding modifier.
 */
@Composable
fun DialogUi(
    modifier : Modifier = Modifier,
    painter : ImageVector = Icons.Default.Info,
    alertTitle : String,
    alertDescription : String,
    positiveButton : String,
    negativeButton : String,
    onNegativeClick : () -> Unit = {},
    onPositiveClick : () -> Unit = {},
){
    Card(
        shape = RoundedCornerShape(10.dp),
        modifier = Modifier.padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 10.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ){
        // The white background is fixed, so the body stays white whatever the theme's colour
        // scheme.
        Column(modifier.background(Color.White)){
            // The icon is treated as decorative because contentDescription is null. It is tinted
            // with the theme's primary colour, so the vector's own colours are replaced.
            androidx.compose.foundation.Image(
                painter ,
                contentDescription = null ,
                modifier = Modifier
                    .padding(top = 35.dp)
                    .size(70.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
            Column(modifier = Modifier.padding(16.dp)){
                // The title is capped at two lines and cut with an ellipsis, so a long title
                // cannot push the buttons down.
                Text(modifier = Modifier
                    .padding(top = 5.dp)
                    .fillMaxWidth() ,
                    textAlign = TextAlign.Center ,
                    text = alertTitle ,
                    overflow = TextOverflow.Ellipsis ,
                    maxLines = 2 ,
                    style = MaterialTheme.typography.titleMedium)
                // The description has no line limit, so long text makes the card taller.
                Text(modifier = Modifier
                    .padding(top = 10.dp,start = 25.dp,end= 25.dp)
                    .fillMaxWidth() ,
                    textAlign = TextAlign.Center ,
                    text = alertDescription ,
                    style = MaterialTheme.typography.bodyMedium)
            }
            // SpaceAround gives each button equal space on both sides, with the negative button on
            // the left and the positive one on the right.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                horizontalArrangement = Arrangement.SpaceAround
            ){
                // The negative label uses onSurface at 30% alpha so it looks de-emphasized next to
                // the positive action.
                TextButton(onClick = { onNegativeClick() }){
                    Text(
                        modifier = Modifier.padding(top = 5.dp, bottom =5.dp),
                        text = negativeButton,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f),
                        fontWeight = FontWeight.Normal
                    )}
                // The positive label is bold black, so it stands out whatever the theme.
                TextButton(onClick = { onPositiveClick() }) {
                    Text(
                        modifier = Modifier.padding(top = 5.dp, bottom =5.dp),
                        text = positiveButton,
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )}
            }
        }
    }
}
