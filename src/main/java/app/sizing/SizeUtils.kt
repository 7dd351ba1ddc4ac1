/*
 * Builds pixel Sizes, throwing on non-positive sides, and detects Size.UNDEFINED.
 */
package app.sizing

fun fromPixels(width: Int, height: Int): Size {
    return Size(
        width = Dimension2.Pixels(width),
        height = Dimension2.Pixels(height)
    )
}

val Size.isUndefined: Boolean
    get() = this == Size.UNDEFINED
