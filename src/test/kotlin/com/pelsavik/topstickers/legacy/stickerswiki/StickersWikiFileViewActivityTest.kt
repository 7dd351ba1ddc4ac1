/*
 * Writes a pack file built from the local server's seed WebP stickers and opens it in
 * StickersWikiFileViewActivity. The test then checks the title and sticker count, waits for the
 * background check against WhatsApp, and checks that the add button stays visible. Finally it
 * clicks add and queries the content provider for the pack it was handed. setUp registers the
 * sticker provider under its authority and installs a fake com.whatsapp package before the
 * activity starts, so the activity's lookups have something to find.
 */
package com.pelsavik.topstickers.legacy.stickerswiki

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Looper
import android.util.Base64
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.model.WhatsappStickerContentProvider
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.awaitUntil
import org.json.JSONArray
import org.json.JSONObject
import com.pelsavik.topstickers.testing.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * Robolectric test of opening a pack file from an ACTION_VIEW intent.
 */
@RunWith(RobolectricTestRunner::class)
class StickersWikiFileViewActivityTest {
    /**
     * The application context, used for cacheDir, the package manager and the content resolver.
     */
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        // Registered under the authority the add intent names, so the resolver query at the end
        // reaches this provider.
        Robolectric.setupContentProvider(WhatsappStickerContentProvider::class.java, "com.pelsavik.topstickers.stickercontentprovider")
        // An enabled com.whatsapp package makes the app appear installed to the package manager.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp"; enabled = true }
        })
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun viewerShowsThePackOfAPackFile() {
        // a pack file made of the replacement server's seed WebP stickers
        val seed = File(LocalServer.seedPacks, "1")
        // NO_WRAP keeps each Base64 value on one line, with no newlines inside the JSON string.
        fun b64(name: String) = Base64.encodeToString(File(seed, name).readBytes(), Base64.NO_WRAP)
        // Pack JSON with identifier, name, publisher, tray and three stickers, each image carried
        // inline as Base64. The nanoTime identifier keeps the pack distinct from ones written
        // earlier.
        val pack = JSONObject()
            .put("identifier", "wiki${System.nanoTime()}").put("name", "Wiki Cats").put("publisher", "ana")
            .put("tray_image_file", "tray.webp").put("tray_image", b64("tray.webp"))
            .put("stickers", JSONArray(listOf("101.webp", "102.webp", "103.webp").map {
                JSONObject().put("image_file", it).put("image_data", b64(it))
            }))
        // The file goes into the app's cache directory and is opened by file URI.
        val file = File(context.cacheDir, "cats.tssp").apply { writeText(pack.toString()) }

        // Explicit component plus ACTION_VIEW and the file URI, as a file viewer launch would
        // arrive.
        val intent = Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, StickersWikiFileViewActivity::class.java)
        ActivityScenario.launch<StickersWikiFileViewActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                awaitUntil(what = "pack read") { activity.requireViewById<android.view.View>(R.id.add_button).isEnabled }
                assertEquals("Wiki Cats", activity.supportActionBar?.title)
                // One list item per sticker in the file.
                assertEquals(3, activity.requireViewById<RecyclerView>(R.id.stickers_list).adapter?.itemCount)
                // WhatsApp doesn't hold the pack yet, so once that is checked the add button stays
                val checked = CountDownLatch(1)
                // SERIAL_EXECUTOR runs tasks one at a time in order. Once this no-op task has run,
                // every task queued before it, including the installed-pack check, has finished.
                AsyncTask.SERIAL_EXECUTOR.execute { checked.countDown() }
                awaitUntil(what = "pack checked") { checked.count == 0L }
                // Idling delivers any result that the check posted back to the main thread before
                // visibility is read.
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.add_button).visibility)

                // the add hands the file's pack to the provider under the id WhatsApp is given
                activity.requireViewById<android.view.View>(R.id.add_button).performClick()
                // The click starts an activity for result. Its intent carries the pack id and the
                // provider authority.
                val enable = shadowOf(activity).nextStartedActivityForResult.intent
                val id = enable.getStringExtra("sticker_pack_id")
                // Built from the intent's own extras, so the query hits exactly the pack handed
                // over.
                val stickers = Uri.parse("content://${enable.getStringExtra("sticker_pack_authority")}/stickers/$id")
                // Three rows, one per sticker written into the file.
                assertEquals(3, context.contentResolver.query(stickers, null, null, null, null)!!.use { it.count })
            }
        }
    }
}
