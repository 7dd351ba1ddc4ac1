package com.pelsavik.topstickers.model

import com.facebook.animated.webp.WebPImage
import model.WikiStickerPack
import stickers.fileName
import java.io.File

/**
 * Hands a pack of the older screens to the WhatsApp content provider, under the id WhatsApp is
 * then asked to add.
 */
object StickerContentProvider {

    // Directory name the provider's sticker rows are named under; the files themselves stay where
    // the screen keeps them.
    private const val LEGACY_PACK_HASH = "legacy"

    /** Registers the pack under pack.getWhatsappId(sessionId). */
    @JvmStatic
    fun loadPack(
        pack: StickerPack,
        stickers: ArrayList<Sticker>,
        trayFile: File?,
        animated: Boolean,
        sessionId: String,
    ) {
        setPack(
            pack.getWhatsappId(sessionId),
            pack.packName,
            pack.publisher,
            pack.isPremium,
            stickers.map { it.file },
            trayFile,
            animated,
        )
    }

    /**
     * Registers a pack read from a pack file under pack.packId. It counts as animated when any of
     * its stickers has more than one frame.
     */
    @JvmStatic
    fun storeWikiPack(pack: WikiStickerPack) {
        val animated = pack.stickers.any {
            val image = WebPImage.createFromByteArray(it.data.readBytes(), null)
            try { image.frameCount > 1 } finally { image.dispose() }
        }
        setPack(
            pack.packId,
            pack.name,
            pack.publisher,
            false,
            pack.stickers.map { it.data },
            pack.trayImageFile,
            animated,
        )
    }

    private fun setPack(
        identifier: String,
        name: String,
        publisher: String,
        isPremium: Boolean,
        files: List<File>,
        trayFile: File?,
        animated: Boolean,
    ) {
        val providerStickers = ArrayList<model.Sticker>(files.size)
        val stickerFiles = HashMap<String, File>()
        // The provider names each sticker row "<fileName>.webp" and serves it from the file kept
        // under the key fileName.
        files.forEachIndexed { index, file ->
            val sticker = model.Sticker(index + 1, "", LEGACY_PACK_HASH, animated)
            providerStickers.add(sticker)
            stickerFiles[sticker.fileName] = file
        }

        val providerPack = model.StickerPack(
            packId = 0,
            name = name,
            category = "",
            tags = emptyList(),
            authorId = 0,
            author = publisher,
            authorHash = null,
            hash = LEGACY_PACK_HASH,
            stickersCount = files.size,
            coverUrl = null,
            avatarColor = 0L,
            isPremium = isPremium,
        )

        WhatsappStickerContentProvider.setPackData(
            identifier,
            providerPack,
            providerStickers,
            stickerFiles,
            trayFile,
            animated,
        )
    }
}
