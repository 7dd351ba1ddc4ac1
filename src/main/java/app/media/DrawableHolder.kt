/*
 * Pairs a drawable with a flag for whether it is shown.
 */
package app.media

import android.graphics.drawable.Drawable

data class DrawableHolder(
	val drawable: Drawable,
	val visible: Boolean,
)
