package com.facebook.animated.webp

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.pelsavik.topstickers.webpcoder.ANMFWebpChunk
import com.pelsavik.topstickers.webpcoder.WebpChunk
import com.pelsavik.topstickers.webpcoder.utils.ByteArray
import com.pelsavik.topstickers.webpcoder.utils.HasWebpFrameInfosInterface
import com.pelsavik.topstickers.webpcoder.utils.WebpChunkType

/**
 * Stands in for Fresco's native WebP decoder (libstatic-webp), which the JVM host lacks; it comes first
 * on the test class path, so it serves the tests and the launcher. It reads the RIFF/WebP container with
 * the app's own webpcoder chunk classes (size from VP8X/VP8/VP8L, one frame per ANMF with its duration)
 * and renders a frame by decoding the file with BitmapFactory, scaled to the asked size.
 */
class WebPImage private constructor(private val bytes: kotlin.ByteArray) {
    var width = 0
        private set
    var height = 0
        private set
    private val durations = ArrayList<Int>()

    init {
        var at = 12
        while (at + 8 <= bytes.size) {
            val fourCC = String(bytes, at, 4, Charsets.US_ASCII)
            val size = java.nio.ByteBuffer.wrap(bytes, at + 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int
            val type = WebpChunkType.chunkTypeFromFourCCString(fourCC)
            if (type != null && size >= 0 && at + 8 + size <= bytes.size) {
                val chunk = WebpChunk.createOfType(type, ByteArray(bytes.copyOfRange(at + 8, at + 8 + size)))
                if (chunk is HasWebpFrameInfosInterface && width == 0) {
                    width = chunk.canvasSize.width
                    height = chunk.canvasSize.height
                }
                if (chunk is ANMFWebpChunk) durations.add(chunk.frameDuration)
            }
            at += 8 + size + (size and 1)
        }
        require(String(bytes, 0, 4, Charsets.US_ASCII) == "RIFF" && width > 0) { "not a WebP file" }
        if (durations.isEmpty()) durations.add(0)
    }

    val frameCount: Int get() = durations.size
    val duration: Int get() = durations.sum()
    val frameDurations: IntArray get() = durations.toIntArray()
    val loopCount: Int get() = 0
    fun getFrame(index: Int): WebPFrame = WebPFrame(bytes, width, height, durations[index])
    fun dispose() {}

    companion object {
        @JvmStatic
        fun createFromByteArray(bytes: kotlin.ByteArray, options: ImageDecodeOptions?): WebPImage = WebPImage(bytes)
    }
}

/** A frame of [WebPImage]: every frame renders the file's first picture. */
class WebPFrame internal constructor(
    private val bytes: kotlin.ByteArray,
    val width: Int,
    val height: Int,
    val durationMs: Int,
) {
    fun renderFrame(width: Int, height: Int, bitmap: Bitmap) {
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
        Canvas(bitmap).drawBitmap(decoded, null, Rect(0, 0, width, height), null)
    }
    val xOffset: Int get() = 0
    val yOffset: Int get() = 0
    fun dispose() {}
}
