package app.sizing

import android.content.Context
import kotlin.math.max

/**
 * A [SizeResolver] that returns a square size using the larger of the screen's dimensions.
 */
class ScreenSizeResolver(
    private val context: Context
) : SizeResolver {
    override suspend fun resolve(): Size {
        val metrics = context.resources.displayMetrics
        // The larger side gives a square that covers the screen in either orientation, e.g.
        // 1080x2400 gives 2400x2400.
        val dimension = Dimension2.Pixels(max(metrics.widthPixels, metrics.heightPixels))
        return Size(dimension, dimension)
    }

    /**
     * Resolvers on the same context compare equal.
     */
    override fun equals(other: Any?) = this === other || (other is ScreenSizeResolver && context == other.context)

    override fun hashCode() = context.hashCode()
}
