/*
 * Wraps a Modifier so that each time the layout is positioned, its measured pixel height,
 * converted to Dp with density, is written to itemHeight; e.g. 300 px at density 2 stores 150 dp.
 * invoke casts to Modifier and returns the wrapped one.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class ProfilePackItemDecorator(
    private val density: Density,
    private val itemHeight: MutableState<Dp>,
) : (Any?) -> Any {
    fun decorate(modifier: Modifier): Modifier = modifier.onGloballyPositioned { coordinates: LayoutCoordinates ->
        itemHeight.value = with(density) { coordinates.size.height.toDp() }
    }

    override fun invoke(p1: Any?): Any = decorate(p1 as Modifier)
}
