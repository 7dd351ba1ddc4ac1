/*
 * Decides whether a sticker file is acceptable. It reads the file into memory once and checks the
 * byte size before any decoding. It then decodes the bytes as WebP and checks dimensions, frame
 * count and durations. Static and animated packs have different limits, any failed check returns
 * false, and the checks stop at the first failure.
 */
package com.pelsavik.topstickers.model

import com.pelsavik.topstickers.model.utils.extensions.loadBytes
import com.pelsavik.topstickers.model.utils.extensions.minFrameDuration
import com.facebook.animated.webp.WebPImage
import com.facebook.imagepipeline.common.ImageDecodeOptions
import java.io.File
import java.io.FileNotFoundException

class StickerValidator {
    companion object {
        private const val ANIMATED_STICKER_FILE_LIMIT_KB = 500
        private const val STATIC_STICKER_FILE_LIMIT_KB = 100
        private const val KB_IN_BYTES = 1024L
        private const val IMAGE_WIDTH = 512
        private const val IMAGE_HEIGHT = 512
        private const val ANIMATED_STICKER_FRAME_DURATION_MIN = 8
        private const val ANIMATED_STICKER_TOTAL_DURATION_MAX = 10000

        @JvmStatic
        @Throws(IllegalStateException::class)
        fun validate(
            stickerFile: File,
            isAnimatedStickerPack: Boolean
        ): Boolean {
            try {
                val stickerFileBytes = stickerFile.loadBytes()
                // The static limit is 1024 * 100 = 102,400 bytes, so exactly 102,400 passes and
                // 102,401 fails.
                if (!isAnimatedStickerPack && stickerFileBytes.count() > (KB_IN_BYTES * STATIC_STICKER_FILE_LIMIT_KB)) {
                    return false
                }
                // The animated limit is 1024 * 500 = 512,000 bytes.
                if (isAnimatedStickerPack && stickerFileBytes.count() > (KB_IN_BYTES * ANIMATED_STICKER_FILE_LIMIT_KB)) {
                    return false
                }

                //Apenas para imagens animadas ou estáticas .webp
                val webpImage =
                    WebPImage.createFromByteArray(stickerFileBytes, ImageDecodeOptions.defaults())
                // The decoded image is disposed in the finally block, so every early return below
                // still releases it.
                try {

                // Both sides must be exactly 512, so a 512x256 image fails the height check.
                if (webpImage.height != IMAGE_HEIGHT) {
                    return false
                }
                if (webpImage.width != IMAGE_WIDTH) {
                    return false
                }

                if (isAnimatedStickerPack) {
                    // An animated pack needs at least two frames.
                    if (webpImage.frameCount <= 1) {
                        return false
                    }
                    // The shortest frame must last at least 8, and total duration above 10000
                    // fails while exactly 10000 passes.
                    if (webpImage.minFrameDuration() < ANIMATED_STICKER_FRAME_DURATION_MIN) {
                        return false
                    }
                    if (webpImage.duration > ANIMATED_STICKER_TOTAL_DURATION_MAX) {
                        return false
                    }
                } else {
                    // A static pack must have exactly one frame.
                    if (webpImage.frameCount != 1) {
                        return false
                    }
                }

                return true
                } finally {
                    webpImage.dispose()
                }

            } catch (ex: FileNotFoundException) {
                // Only a missing file becomes false; any other exception from loading or decoding
                // reaches the caller.
                return false
            }

        }

    }
}
