/*
 * Opens StickerPackDetailsActivity from a share link, with LocalServer as the backend. A free pack
 * downloads and shows its stickers; after Add it is offered to WhatsApp and can be read back
 * through WhatsappStickerContentProvider. A premium pack shows the locked banner in place of the
 * add banner. Setup registers both content providers and installs a com.whatsapp package, so the
 * add flow treats WhatsApp as present.
 */
package com.pelsavik.topstickers.ui.stickerpack

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.model.WhatsappStickerContentProvider
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.pelsavik.topstickers.testing.awaitUntil
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StickerPackDetailsActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() {
        LocalServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(WhatsappStickerContentProvider::class.java, "com.pelsavik.topstickers.stickercontentprovider")
        // WhatsApp is installed (and holds none of our packs yet), so the add offers it the pack
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp"; enabled = true }
        })
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun linkedPackShowsItsStickersAndIsServedToWhatsappAfterTheAdd() {
        val intent = Intent(context, StickerPackDetailsActivity::class.java)
            .setData(Uri.parse("https://share.packs.example?p=cats0001"))
        ActivityScenario.launch<StickerPackDetailsActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                val add = activity.requireViewById<View>(R.id.add_to_whatsapp_button)
                // The add button becoming enabled is taken as the sign that the stickers and tray
                // have arrived.
                awaitUntil(what = "stickers and tray downloaded") { add.isEnabled }
                assertEquals("Orange Cats", activity.supportActionBar?.title)
                // The seed pack holds three stickers.
                assertEquals(3, activity.requireViewById<RecyclerView>(R.id.sticker_list).adapter?.itemCount)

                add.performClick()
                val enable = shadowOf(activity).nextStartedActivityForResult.intent
                assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.action)
                // !! fails the test if the intent lacks the pack id.
                val id = enable.getStringExtra("sticker_pack_id")!!

                // The base Uri is built from the authority the app sends WhatsApp, so the checks
                // read exactly what WhatsApp would.
                val base = "content://" + enable.getStringExtra("sticker_pack_authority")
                // The metadata/<id> row must carry the same identifier and the pack's name.
                context.contentResolver.query(Uri.parse("$base/metadata/$id"), null, null, null, null)!!.use {
                    it.moveToFirst()
                    assertEquals(id, it.getString(it.getColumnIndexOrThrow("sticker_pack_identifier")))
                    assertEquals("Orange Cats", it.getString(it.getColumnIndexOrThrow("sticker_pack_name")))
                }
                val files = context.contentResolver.query(Uri.parse("$base/stickers/$id"), null, null, null, null)!!.use {
                    // Each row's first column is a sticker file name. The sequence ends when
                    // moveToNext returns false.
                    generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
                }
                assertEquals(3, files.size)
                val bytes = context.contentResolver.openInputStream(Uri.parse("$base/stickers_asset/$id/${files[0]}"))!!.use { it.readBytes() }
                assertEquals("RIFF", String(bytes, 0, 4))
            }
        }
    }

    @Test
    fun premiumPackStaysLockedForAFreeUser() {
        val intent = Intent(context, StickerPackDetailsActivity::class.java)
            .setData(Uri.parse("https://share.packs.example?p=heart003"))
        ActivityScenario.launch<StickerPackDetailsActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                awaitUntil(what = "pack loaded") { activity.supportActionBar?.title?.endsWith("Pink Hearts") == true }
                assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.sticker_pack_locked_banner_view).visibility)
                // GONE rather than merely hidden, so the add banner takes no space.
                assertEquals(View.GONE, activity.requireViewById<View>(R.id.sticker_pack_add_to_whatsapp_banner_view).visibility)
            }
        }
    }
}
