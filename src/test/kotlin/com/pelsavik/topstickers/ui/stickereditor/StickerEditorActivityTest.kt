package com.pelsavik.topstickers.ui.stickereditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerEditorActivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun doneReturnsThePictureAsA512WebpSticker() {
        val input = File(context.cacheDir, "cropped_${System.nanoTime()}.png")
        val picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        input.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(context, StickerEditorActivity::class.java).putExtra(StickerEditorActivity.INPUT_PATH, input.path)

        ActivityScenario.launchActivityForResult<StickerEditorActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { it.onOptionsItemSelected(RoboMenuItem(R.id.done_sticker_editor_button)) }
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
            val output = File(scenario.result.resultData.getStringExtra("bitmapUri")!!)
            assertEquals("RIFF....WEBP", String(output.readBytes().copyOf(12)).replaceRange(4, 8, "...."))
            val sticker = BitmapFactory.decodeFile(output.path)
            assertEquals(512, sticker.width)
            assertEquals(512, sticker.height)
            val centre = sticker.getPixel(256, 256)
            assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 50)
        }
    }
}
