/*
 * Turns a decoded animated WebP into an AnimationDrawable. Each frame is rendered at the requested
 * size into its own ARGB_8888 bitmap and paired by index with that frame's duration.
 */
package com.pelsavik.topstickers.model.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable

import com.facebook.animated.webp.WebPImage

fun WebPImage.toAnimationDrawable(width: Int, height: Int, context: Context): AnimationDrawable {
    val animation = AnimationDrawable()

    for (i in 0 until this.frameCount) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        this.getFrame(i)!!.renderFrame(width, height, bitmap)
        animation.addFrame(BitmapDrawable(context.resources, bitmap), this.frameDurations!![i])
    }
    // A still image (one frame, duration 0) is shown once instead of being redrawn on every frame.
    animation.isOneShot = this.frameCount == 1

    return animation
}

/**
 * Returns the shortest frame duration, or -1 when the image has one frame or none. For example,
 * durations 100, 40 and 80 give 40.
 */
fun WebPImage.minFrameDuration(): Int {
    if (this.frameCount <= 1) return -1
    var min = this.frameDurations!![0]
    for (n in this.frameDurations!!) {
        if (n < min) min = n
    }

    return min
}
