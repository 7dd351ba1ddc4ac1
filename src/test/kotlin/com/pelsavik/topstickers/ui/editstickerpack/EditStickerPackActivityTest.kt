/*
 * Drives EditStickerPackActivity under Robolectric through two flows: saving a new pack, then
 * checking what Repository and the pack's folder hold, and getting a camera photo back after the
 * activity is recreated mid-capture. Each test installs AndroidKeyStoreStandIn first. Teardown
 * stops Koin and empties FileProvider's cache, so the next test's data folder is used. The save
 * test only reads seed picture bytes through LocalServer.seedPacks and never starts the server.
 */
package com.pelsavik.topstickers.ui.editstickerpack

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.canhub.cropper.CropImageActivity
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.model.ImageSourceManager
import com.pelsavik.topstickers.model.room.Repository
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.awaitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.pelsavik.topstickers.testing.LocalServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditStickerPackActivityTest {
    /**
     * The application context, whose cacheDir receives the edited sticker file.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() = AndroidKeyStoreStandIn.install()

    @After
    fun tearDown() {
        // Koin keeps one global context, and starting it again while one is running fails, so each
        // test must end with it stopped.
        stopKoin()
        // FileProvider keeps each authority's folders for the whole JVM, and the next test has
        // another data folder
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @Test
    fun newPackWithANameAndAStickerIsSavedWithItsFilesAndTray() {
        // Seed sticker 101 of pack 1, used as plain bytes; the saved 0.webp must equal them byte
        // for byte.
        val webp = File(LocalServer.seedPacks, "1/101.webp").readBytes()
        // what the sticker editor hands back: a WebP file in the cache directory
        val edited = File(app.cacheDir, "editor_${System.nanoTime()}.webp").apply { writeBytes(webp) }
        // The nanoTime suffix keeps the name unique across runs, because single() below throws
        // unless exactly one pack matches.
        val name = "My pack ${System.nanoTime()}"

        ActivityScenario.launch(EditStickerPackActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.requireViewById<EditText>(R.id.sticker_pack_name_edit_text).setText(name)
                (activity.requireViewById<RecyclerView>(R.id.stickers_list).adapter as EditStickerAdapter).addStickerFile(edited)
                // clickMenuItem returns false when the item is not found or not handled, so the
                // assertion also proves the save button exists in the menu.
                assertTrue(shadowOf(activity).clickMenuItem(R.id.save_edit_sticker_pack_button))
                // awaitUntil keeps the main looper running, so the save can finish and the
                // activity can call finish on itself.
                awaitUntil(what = "pack saved") { activity.isFinishing }
                assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
                // The -1 default makes a missing result_action extra fail instead of passing
                // silently.
                assertEquals(EditStickerPackActivity.NEW_PACK, shadowOf(activity).resultIntent.getIntExtra("result_action", -1))
            }
        }
        // Room refuses queries on the main thread by default, and the test runs on the main
        // looper's thread, so the lookup runs on Dispatchers.IO and runBlocking waits for it.
        val saved = runBlocking(Dispatchers.IO) { Repository.instance(app).searchStickerPack(name) }.single()
        assertEquals(1, saved.numberOfSticker)
        // stickersDir can return null; the !! turns that case into a test failure.
        val dir = UserStickerPackEntity.stickersDir(saved.id)!!
        assertArrayEquals(webp, File(dir, "0.webp").readBytes())
        // Only a non-empty tray file is checked, not its pixels.
        assertTrue(File(dir, "tray.png").length() > 0)
    }

    @Test
    fun aPhotoTakenWhileTheActivityWasRecreatedGoesOnToTheCrop() {
        // Registers an app that answers ACTION_IMAGE_CAPTURE, so the camera source has something
        // to launch; the package and class names are only labels.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "camera.app.Capture" } })

        ActivityScenario.launch(EditStickerPackActivity::class.java).use { scenario ->
            var camera: Intent? = null
            // The request code has to outlive the recreation, because dispatchResult on the new
            // instance's registry needs the code the launch was given.
            var requestCode = 0
            scenario.onActivity { activity ->
                val sources = EditStickerPackActivity::class.java.getDeclaredField("imageSourceManager")
                    .apply { isAccessible = true }.get(activity) as ImageSourceManager
                sources.open(ImageSourceManager.SOURCE_CAMERA)
                // The captured intent carries the EXTRA_OUTPUT Uri where the camera writes the
                // photo. The later check compares against it.
                shadowOf(activity).nextStartedActivityForResult.let { camera = it.intent; requestCode = it.requestCode }
            }
            // the activity is recreated while the camera app is open, then the photo comes back
            scenario.recreate()
            scenario.onActivity { activity ->
                activity.activityResultRegistry.dispatchResult(requestCode, Activity.RESULT_OK, null)
                val crop = shadowOf(activity).nextStartedActivityForResult.intent
                assertEquals(CropImageActivity::class.java.name, crop.component?.className)
                // Finding the same output Uri in the crop intent's extras shows the recreated
                // activity still knew where the photo went.
                assertTrue(crop.extras.toString().contains(camera!!.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).toString()))
            }
        }
    }
}
