package com.pelsavik.topstickers.ui.stickereditor.accessories.gestures

import android.graphics.PointF

/**
 * This class represents a {@link Vector2D} on the Cartesian plane.
 */
class Vector2D : PointF {
    constructor() : super()
    constructor(x: Float, y: Float) : super(x, y)

    /**
     * Normalizes the current vector.
     */
    private fun normalize() {
        val scalar =
            Math.sqrt(
                (x * x + y * y).toDouble()
            ).toFloat()
        // A zero-length vector gives scalar 0, so x and y become NaN.
        x /= scalar
        y /= scalar
    }

    companion object {

        /**
         * Gets the angle between [vector1] and [vector2].
         * Both vectors are normalized in place.
         * @return the angle in degrees.
         */
        fun getAngle(vector1: Vector2D, vector2: Vector2D): Float {
            vector1.normalize()
            vector2.normalize()
            // The result is not wrapped and can fall anywhere from -360 to 360. For example, (1,0)
            // to (0,1) gives 90 - 0 = 90 degrees.
            val angle = (Math.atan2(
                vector2.y.toDouble(),
                vector2.x.toDouble()
            ) - Math.atan2(
                vector1.y.toDouble(),
                vector1.x.toDouble()
            )) * (180 / Math.PI)
            return angle.toFloat()
        }
    }
}
