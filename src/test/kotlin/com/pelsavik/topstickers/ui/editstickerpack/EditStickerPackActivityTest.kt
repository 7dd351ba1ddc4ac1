package com.pelsavik.topstickers.ui.editstickerpack

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.R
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
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() = AndroidKeyStoreStandIn.install()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun newPackWithANameAndAStickerIsSavedWithItsFilesAndTray() {
        val webp = File(LocalServer.seedPacks, "1/101.webp").readBytes()
        // what the sticker editor hands back: a WebP file in the cache directory
        val edited = File(app.cacheDir, "editor_${System.nanoTime()}.webp").apply { writeBytes(webp) }
        val name = "My pack ${System.nanoTime()}"

        ActivityScenario.launch(EditStickerPackActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.requireViewById<EditText>(R.id.sticker_pack_name_edit_text).setText(name)
                (activity.requireViewById<RecyclerView>(R.id.stickers_list).adapter as EditStickerAdapter).addStickerFile(edited)
                assertTrue(shadowOf(activity).clickMenuItem(R.id.save_edit_sticker_pack_button))
                awaitUntil(what = "pack saved") { activity.isFinishing }
                assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
                assertEquals(EditStickerPackActivity.NEW_PACK, shadowOf(activity).resultIntent.getIntExtra("result_action", -1))
            }
        }
        val saved = runBlocking(Dispatchers.IO) { Repository.instance(app).searchStickerPack(name) }.single()
        assertEquals(1, saved.numberOfSticker)
        val dir = UserStickerPackEntity.stickersDir(saved.id)!!
        assertArrayEquals(webp, File(dir, "0.webp").readBytes())
        assertTrue(File(dir, "tray.png").length() > 0)
    }
}
