/*
 * Loads a seeded pack through PackViewModel against the local server, then reads
 * BipStickerContentProvider's static metadataJson, which preparing the pack fills. The test checks
 * the pack name and sticker count and opens every named imageFile through the provider's
 * authority. Each file must begin with "RIFF", the WebP container header. Native graphics mode
 * gives real WebP encoding, and Koin is stopped after the test.
 */
package com.pelsavik.topstickers.model.bip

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

/** BiP's side of a pack the pack page prepared: the import metadata and the files it names, through a ContentResolver. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real WebP encoding of the tray
class BipStickerContentProviderTest {
    @After
    fun tearDown() {
        // A fresh Koin container is needed for the next test's application.
        stopKoin()
    }

    @Test
    fun servesTheFilesThatThePreparedPacksMetadataNames() {
        LocalServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        // the native graphics runtime must set itself up on this thread, not on an image loader's
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The test expects the local server to hold a pack under this hash named "Blue Dogs", with
        // three stickers.
        val viewModel = GlobalContext.get().get<PackViewModel> { parametersOf(SavedStateHandle(mapOf("hash" to "dogs0004"))) }
        awaitUntil(what = "pack prepared") { viewModel.currentUiState.loadingState == LoadingState.LOADED }

        // Read straight from the provider's static field, which is non-null only after a pack was
        // prepared.
        val metadata = BipStickerContentProvider.metadataJson!!
        assertEquals("Blue Dogs", metadata.getString("packName"))
        val stickers = metadata.getJSONArray("stickers")
        assertEquals(3, stickers.length())
        // Every listed file is fetched, so a name the provider cannot serve fails here.
        for (i in 0 until stickers.length()) {
            val name = stickers.getJSONObject(i).getString("imageFile")
            // The file name is the whole path after the authority.
            val bytes = context.contentResolver
                .openAssetFileDescriptor(Uri.parse("content://com.pelsavik.topstickers.bipStickercontentprovider/$name"), "r")!!
                .createInputStream().use { it.readBytes() }
            // "RIFF" is the first four bytes of any WebP file.
            assertEquals("$name is not a WebP file", "RIFF", String(bytes, 0, 4))
        }
    }
}
