/*
 * Loads a seeded pack through PackViewModel against the local server, then reads it back the way a
 * sticker client would: the metadata row, the sticker file list, and each sticker and the tray
 * through stickers_asset. Every file must start with the RIFF header of a WebP container. The tray
 * is WebP-encoded for real under native graphics mode. Koin is stopped after the test so the next
 * test gets a fresh graph.
 */
package com.pelsavik.topstickers.model

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.PackViewModel
import com.pelsavik.topstickers.compose.util.LoadingState
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.pelsavik.topstickers.testing.awaitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.nio.ByteBuffer
import stickers.getIdentifier

/** WhatsApp's side of a pack the pack page prepared: metadata, sticker list and files through a ContentResolver. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real WebP encoding of the tray
class WhatsappStickerContentProviderTest {
    @After
    fun tearDown() {
        // Stops the Koin container that the application started, so later tests can start their
        // own.
        stopKoin()
    }

    @Test
    fun answersWhatsappsQueriesForThePreparedPack() {
        // The server must serve the pack before the view model requests it.
        LocalServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        // the native graphics runtime must set itself up on this thread, not on an image loader's
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The test expects the local server to hold a pack under this hash, named "Orange Cats".
        val viewModel = GlobalContext.get().get<PackViewModel> { parametersOf(SavedStateHandle(mapOf("hash" to "cats0001"))) }
        // LOADED is the signal that the files are prepared and the provider can answer.
        awaitUntil(what = "pack prepared") { viewModel.currentUiState.loadingState == LoadingState.LOADED }
        val pack = viewModel.currentUiState.pack!!
        // The id the provider expects in its URIs for this pack.
        val id = pack.getIdentifier(context)
        val base = "content://com.pelsavik.topstickers.stickercontentprovider"
        val resolver = context.contentResolver

        // The metadata query must return a row, and that row's icon column names the tray file,
        // which is returned for the file loop.
        val tray = resolver.query(Uri.parse("$base/metadata/$id"), null, null, null, null)!!.use {
            // check fails with a clear message instead of letting a column read fail on an empty
            // cursor.
            check(it.moveToFirst()) { "no metadata row" }
            assertEquals(id, it.getString(it.getColumnIndexOrThrow("sticker_pack_identifier")))
            assertEquals("Orange Cats", it.getString(it.getColumnIndexOrThrow("sticker_pack_name")))
            assertEquals("Ana Souza", it.getString(it.getColumnIndexOrThrow("sticker_pack_publisher")))
            it.getString(it.getColumnIndexOrThrow("sticker_pack_icon"))
        }
        // Every row's sticker_file_name, read until the cursor is exhausted.
        val files = resolver.query(Uri.parse("$base/stickers/$id"), null, null, null, null)!!.use {
            generateSequence { if (it.moveToNext()) it.getString(it.getColumnIndexOrThrow("sticker_file_name")) else null }.toList()
        }
        // Three stickers are expected for this seeded pack.
        assertEquals(3, files.size)
        // The tray is added to the list, so it must also be served under stickers_asset of the
        // same pack.
        for (name in files + tray) {
            val bytes = resolver.openAssetFileDescriptor(Uri.parse("$base/stickers_asset/$id/$name"), "r")!!
                .createInputStream().use { it.readBytes() }
            // The first four bytes of a WebP file are the ASCII "RIFF" of its container header.
            assertEquals("$name is not a WebP file", "RIFF", String(bytes, 0, 4))
        }
    }
}
