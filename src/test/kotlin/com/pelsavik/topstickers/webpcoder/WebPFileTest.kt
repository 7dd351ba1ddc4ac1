/*
 * Checks the webpcoder parser and WebpManager against a sticker written by StickersUtils. A
 * 300x200 blue bitmap becomes a static, single-frame WebP on a 512x512 canvas. Converting it gives
 * an animated file with a correct RIFF size and two ANMF frames that still decodes blue. A second
 * test feeds a RIFF header of another form type and expects WebPParsingError. Plain Application is
 * configured, so none of the app's own start-up runs.
 */
package com.pelsavik.topstickers.webpcoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.model.imageconvertion.WebpManager
import com.pelsavik.topstickers.model.utils.StickersUtils
import com.pelsavik.topstickers.webpcoder.exceptions.WebPParsingError
import com.pelsavik.topstickers.webpcoder.utils.ByteArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class)
class WebPFileTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aWrittenStickerIsAStatic512WebpThatTurnsIntoATwoFrameAnimation() {
        val picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // The input is neither square nor 512 wide, so the 512x512 canvas checked below must come
        // from the writer.
        val sticker = StickersUtils.createWebpTempFileFromBitmap(picture, context)

        // ByteArray here is the imported webpcoder.utils type wrapping the bytes, not Kotlin's
        // array.
        val parsed = WebPFile(ByteArray(sticker.readBytes()))
        assertFalse(parsed.isAnimated)
        assertEquals(1, parsed.framesCount())
        assertEquals(512, parsed.canvasSize.width)
        assertEquals(512, parsed.canvasSize.height)

        val animated = File(context.cacheDir, "animated.webp")
        assertTrue(WebpManager.convertStaticWebpToAnimated(sticker.readBytes(), animated.path))
        val bytes = animated.readBytes()
        // The RIFF size field at bytes 4 to 7 is little-endian and counts everything after the
        // first 8 bytes. For example, a 1000-byte file must store 992.
        assertEquals(bytes.size - 8, java.nio.ByteBuffer.wrap(bytes, 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int)
        // Splitting on a tag gives one more part than it has matches. ISO_8859_1 maps each byte to
        // one char, so binary data cannot disturb the count.
        assertEquals(2, String(bytes, Charsets.ISO_8859_1).split("ANMF").size - 1)
        val frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(512, frame.width)
        val centre = frame.getPixel(256, 256)
        // The decoded frame must still be blue at the centre; the thresholds leave room for
        // encoding loss.
        assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 50)
    }

    @Test(expected = WebPParsingError::class)
    fun aFileThatIsNotWebpIsRefused() {
        // A RIFF header whose size is 4 and whose form type is WAVE, not WEBP.
        WebPFile(ByteArray("RIFF\u0004\u0000\u0000\u0000WAVE".toByteArray()))
    }
}
