/*
 * Pairs two Dimension2 values; UNDEFINED marks a size with neither width nor height known.
 */
package app.sizing

/**
 * A width and height pair.
 */
data class Size(val width: Dimension2, val height: Dimension2) {
    companion object {
        @JvmField
        val UNDEFINED = Size(
            width = Dimension2.Undefined,
            height = Dimension2.Undefined
        )
    }
}
