/*
 * Runs StickerEditorActivity with native graphics on a generated red picture and checks the WebP
 * it returns on Done. The checks cover the 512 square size and colour, transparent pixels along an
 * eraser stroke, and that a text accessory does not jump when a second finger lifts.
 * editRedPicture does the round trip: it writes the input PNG, launches for a result, runs the
 * edit, presses Done and decodes the output. views() walks the whole window, so tests can find
 * views that have no id.
 */
package com.pelsavik.topstickers.ui.stickereditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.ui.stickereditor.accessories.ViewType
import com.pelsavik.topstickers.ui.stickereditor.eraser.EraserImageEditorView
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerEditorActivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopKoin()

    /** Opens the editor on a red 300x300 picture, runs [edit] on it, presses Done and returns the sticker. */
    private fun editRedPicture(edit: (StickerEditorActivity) -> Unit = {}): Bitmap {
        // The file goes into the cache folder and its path reaches the activity through the
        // INPUT_PATH extra. nanoTime keeps each run's name distinct.
        val input = File(context.cacheDir, "cropped_${System.nanoTime()}.png")
        val picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        input.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(context, StickerEditorActivity::class.java).putExtra(StickerEditorActivity.INPUT_PATH, input.path)

        // launchActivityForResult makes scenario.result readable. The first idle lets the activity
        // finish its start-up work before edit runs.
        ActivityScenario.launchActivityForResult<StickerEditorActivity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity(edit)
            // Calls onOptionsItemSelected directly with a RoboMenuItem instead of going through
            // the menu. The idle that follows lets the save and finish complete.
            scenario.onActivity { it.onOptionsItemSelected(RoboMenuItem(R.id.done_sticker_editor_button)) }
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
            val output = File(scenario.result.resultData.getStringExtra("bitmapUri")!!)
            // A WebP file opens with "RIFF", a four-byte size and "WEBP". Bytes 4 to 7 are masked
            // to "....", so only the two tags are compared, whatever the size.
            assertEquals("RIFF....WEBP", String(output.readBytes().copyOf(12)).replaceRange(4, 8, "...."))
            return BitmapFactory.decodeFile(output.path)
        }
    }

    /** Every view in the activity's window. */
    private fun views(activity: Activity): Sequence<View> = generateSequence(listOf(activity.window.decorView)) { level ->
        level.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map { group.getChildAt(it) } }.ifEmpty { null }
    }.flatten()

    @Test
    fun doneReturnsThePictureAsA512WebpSticker() {
        val sticker = editRedPicture()
        assertEquals(512, sticker.width)
        assertEquals(512, sticker.height)
        // The thresholds leave room for small colour shifts from scaling and encoding while still
        // requiring red, not blue.
        val centre = sticker.getPixel(256, 256)
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 50)
    }

    @Test
    fun anEraserStrokeClearsThePictureToItsLastPoint() {
        var width = 0
        val sticker = editRedPicture { activity ->
            activity.findViewById<View>(R.id.sticker_background_button)!!.performClick()
            val eraser = views(activity).filterIsInstance<EraserImageEditorView>().single()
            // a stroke across the picture's middle, 40 px each side of the centre; the pointer is
            // drawn 50dp above the finger, so the finger runs that far below
            width = eraser.width
            val x = eraser.width / 2f
            // For example, at density 2 the finger sits 100 px below the centre, so the drawn
            // pointer runs along the centre line.
            val y = eraser.height / 2f + 50 * activity.resources.displayMetrics.density
            // The finger goes down 40 px left of the centre, moves to the centre, then 40 px
            // right, and lifts there: an 80 px stroke made of two segments.
            for ((action, dx) in listOf(MotionEvent.ACTION_DOWN to -40f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 40f)) {
                eraser.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + dx, y, 0))
            }
            // closing the eraser tools brings Done back and takes the pointer off the picture
            activity.findViewById<View>(R.id.close_sub_tools)!!.performClick()
        }
        // the sticker is the editor's square scaled to 512: 30 px right of the centre lies on the last segment
        val lastSegment = 256 + 30 * 512 / width
        assertEquals(0, Color.alpha(sticker.getPixel(256, 256)))
        assertEquals(0, Color.alpha(sticker.getPixel(lastSegment, 256)))
        // The corner at (20,20) is far from the stroke, so it must stay fully opaque; this shows
        // the eraser did not clear everything.
        assertEquals(255, Color.alpha(sticker.getPixel(20, 20)))
    }

    @Test
    fun aTextKeepsItsPlaceWhenTheSecondFingerLifts() {
        editRedPicture { activity ->
            activity.findViewById<View>(R.id.textButton)!!.performClick()
            // Lets the dialog fragment commit and inflate, so findFragmentByTag finds it and
            // requireView succeeds.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = activity.supportFragmentManager.findFragmentByTag("TextEditorDialogFragment")!!.requireView()
            dialog.requireViewById<EditText>(R.id.text_editor_edit_text).setText("Hi")
            // the Done button drops a click within 600 ms of the clock's start
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            dialog.requireViewById<View>(R.id.text_editor_done_tv).performClick()
            // Lets the text accessory be added before the window is searched for it.
            shadowOf(Looper.getMainLooper()).idle()
            // The accessory is found by its ViewType tag; single() fails unless exactly one
            // exists.
            val text = views(activity).single { it.tag == ViewType.ACCESSORY_TEXT }

            // two fingers 200 px apart; the second lifts and the first moves 10 px right
            fun touch(action: Int, vararg xs: Float) = text.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.size,
                Array(xs.size) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } },
                Array(xs.size) { i -> MotionEvent.PointerCoords().apply { x = xs[i]; y = 100f } }, 0, 0, 1f, 1f, 0, 0, 0, 0))
            val start = text.translationX
            touch(MotionEvent.ACTION_DOWN, 100f)
            // The pointer index sits in the action's upper bits: ACTION_POINTER_DOWN (5) | 1 << 8
            // = 261, meaning pointer 1 at x 300 goes down.
            touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 300f)
            // Both pointers are still listed in the event because, on ACTION_POINTER_UP, the
            // lifting pointer is still reported.
            touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 300f)
            touch(MotionEvent.ACTION_MOVE, 110f)
            touch(MotionEvent.ACTION_UP, 110f)
            // The only movement after the lift is the remaining finger's 10 px. translationX must
            // therefore end 10 px past where it began, within 0.01, with no offset carried over
            // from the lifted finger.
            assertEquals(start + 10f, text.translationX, 0.01f)
        }
    }
}
