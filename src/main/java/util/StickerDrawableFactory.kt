package util

import android.content.Context
import android.graphics.drawable.Drawable
import com.facebook.animated.webp.WebPImage
import com.pelsavik.topstickers.model.utils.extensions.toAnimationDrawable

/**
 * Draws a decoded WebP sticker, every frame of it, at the given size.
 */
object StickerDrawableFactory {

    fun create(image: WebPImage, width: Int, height: Int, context: Context): Drawable {
        return image.toAnimationDrawable(width, height, context)
    }
}
