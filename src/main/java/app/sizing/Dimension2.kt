package app.sizing

/**
 * A single dimension of a [Size]: either a pixel value or undefined.
 */
sealed class Dimension2 {
    class Pixels(@JvmField val px: Int) : Dimension2() {
        init {
            // Zero and negative values throw, so every Pixels holds at least one pixel.
            require(px > 0) { "px must be > 0." }
        }

        /**
         * Equality is by pixel count, so separately built instances with equal px match.
         */
        override fun equals(other: Any?) = this === other || (other is Pixels && px == other.px)

        override fun hashCode() = px

        override fun toString() = "$px"
    }

    object Undefined : Dimension2() {
        override fun toString() = "Dimension.Undefined"
    }
}
