package app.layout.constraints

/**
 * Visibility state for layout content.
 */
class Visibility(private val value: Int) {
    /**
     * Not a data class, so instances compare by identity.
     */
    companion object {
        /**
         * Visibility state constants.
         */
        val VISIBLE = Visibility(0)
        val INVISIBLE = Visibility(4)
        val GONE = Visibility(8)
    }
}
