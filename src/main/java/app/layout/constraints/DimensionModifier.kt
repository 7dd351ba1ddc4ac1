/*
 * Wraps a function that builds a base dimension object from a LayoutState, and in applyTo layers
 * optional height and width overrides onto that same object before returning it.
 */
package app.layout.constraints

import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.core.state.b_2
import units.DimensionValue

/**
 * Applies custom width/height overrides to a base dimension.
 */
internal class DimensionModifier(
    private val baseDimension: (LayoutState) -> b_2,
) : Dimension.a_2, Dimension, Dimension.b_2 {
    val widthRef: DimensionValue? = null
    val heightRef: DimensionValue? = null
    val widthValue: Any? = null
    var heightValue: Any? = null

    /**
     * Applies width/height overrides to the base dimension.
     */
    fun applyTo(state: LayoutState): b_2 {
        val base = baseDimension.invoke(state)
        val height = heightValue
        // An explicit heightValue wins, and heightRef is converted through state only when
        // heightValue is null; when both are null, height is left as the base gave it.
        if (height != null) {
            base.p(height)
        } else {
            heightRef?.let { base.o(state.convertDimension(it)) }
        }

        val width = widthValue
        // Width follows the same precedence, with widthValue over widthRef, and is applied after
        // height.
        if (width != null) {
            base.n(width)
        } else {
            widthRef?.let { base.m(state.convertDimension(it)) }
        }

        return base
    }
}
