package app.sizing

/**
 * A [SizeResolver] with a fixed size.
 */
class FixedSizeResolver(private val size: Size) : SizeResolver {
    override suspend fun resolve() = size

    /**
     * Resolvers holding equal sizes compare and hash equal.
     */
    override fun equals(other: Any?) = this === other || (other is FixedSizeResolver && size == other.size)

    override fun hashCode() = size.hashCode()
}
