package app.sizing

/**
 * Resolves a [Size].
 */
interface SizeResolver {

    /**
     * Return the resolved size.
     */
    suspend fun resolve(): Size
}
