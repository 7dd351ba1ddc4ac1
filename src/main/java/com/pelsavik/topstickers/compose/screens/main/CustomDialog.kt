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

import c0.g_2

import l1.l1_2
import l1.m1_2

import m0.r_2

import p0.i_2

import q1.c_2

import v2.o_2

import w2.h_2

@Composable
fun ShowDialog(
    visible : Boolean,
    painter : c_2 = r_2.a(k0.b_2.a.a()),
    alertTitle : String,
    alertDescription : String,
    positiveButton : String,
    negativeButton : String,
    onNegativeClick : () -> Unit = {},
    onPositiveClick : () -> Unit = {},
    onDismiss: () -> Unit={}
){
    // The dialog is composed only while visible is true. Neither the dismiss request nor the
    // button clicks reset it, so the caller has to set visible to false in these callbacks or the
    // dialog stays open.
    if(visible){
        Dialog(onDismissRequest = onDismiss ){
            // No modifier is passed here, so DialogUi always gets its default Modifier when shown
            // through ShowDialog.
            DialogUi(painter = painter, alertTitle = alertTitle, alertDescription = alertDescription, positiveButton = positiveButton, negativeButton = negativeButton, onNegativeClick = { onNegativeClick() } , onPositiveClick = { onPositiveClick() })
        }
    }
}

@Composable
fun DialogUi(
    modifier : Modifier = Modifier,
    painter : c_2 = r_2.a(k0.b_2.a.a()),
    alertTitle : String,
    alertDescription : String,
    positiveButton : String,
    negativeButton : String,
    onNegativeClick : () -> Unit = {},
    onPositiveClick : () -> Unit = {},
){
    Card(
        shape = g_2.c(h_2.f(10f)),
        modifier = Modifier.padding(start = h_2.f(10f), top = h_2.f(5f), end = h_2.f(10f), bottom = h_2.f(10f)),
        elevation = i_2.a.d(h_2.f(8f))
    ){
        // The modifier parameter is applied to this inner Column, not to the Card, so it acts
        // inside the card's padding.
        Column(modifier.background(l1_2.b.g())){
            // A null contentDescription marks the image as decorative, so accessibility services
            // skip it.
            androidx.compose.foundation.Image(
                painter ,
                contentDescription = null ,
                modifier = Modifier
                    .padding(top = h_2.f(35f))
                    .size(h_2.f(70f))
                    .fillMaxWidth(),
                contentScale = a2.c_2.a.c(),
                colorFilter = m1_2.b.b(p0.t_2.a.a().D())
            )
            Column(modifier = Modifier.padding(h_2.f(16f))){
                // The title is capped at two lines. The description below has no line limit, so
                // long text makes the dialog taller.
                Text(modifier = Modifier
                    .padding(top = h_2.f(5f))
                    .fillMaxWidth() ,
                    textAlign = v2.g_2.b.a() ,
                    text = alertTitle ,
                    overflow = o_2.a.b() ,
                    maxLines = 2 ,
                    style = p0.t_2.a.c().j())
                Text(modifier = Modifier
                    .padding(top = h_2.f(10f),start = h_2.f(25f),end= h_2.f(25f))
                    .fillMaxWidth() ,
                    textAlign = v2.g_2.b.a() ,
                    text = alertDescription ,
                    style = p0.t_2.a.c().b())
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = h_2.f(10f))
                    .background(p0.t_2.a.a().I()),
                horizontalArrangement = Arrangement.a.d()
            ){
                // The negative button comes first in the Row, before the positive one.
                TextButton(onClick = { onNegativeClick() }){
                    Text(
                        modifier = Modifier.padding(top = h_2.f(5f), bottom =h_2.f(5f)),
                        text = negativeButton,
                        color = l1_2.l(p0.t_2.a.a().x(),0.3f),
                        fontWeight = androidx.compose.ui.text.font.i_2.c.a()
                    )}
                TextButton(onClick = { onPositiveClick() }) {
                    Text(
                        modifier = Modifier.padding(top = h_2.f(5f), bottom =h_2.f(5f)),
                        text = positiveButton,
                        color = l1_2.b.a(),
                        fontWeight = androidx.compose.ui.text.font.i_2.c.b()
                    )}
            }
        }
    }
}
