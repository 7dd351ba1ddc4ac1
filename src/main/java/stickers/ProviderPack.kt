package stickers

import android.content.Context
import com.pelsavik.topstickers.TopStickersApplication
import com.pelsavik.topstickers.compose.data.StickerUtility
import java.io.File

/** The packs and stickers the content providers hand to WhatsApp and BiP are the domain ones. */
typealias StickerPack = model.StickerPack
typealias Sticker = model.Sticker

/** The pack id WhatsApp and BiP know this pack by in one process session. */
fun StickerPack.getWhatsappId(sessionId: String): String = StickerUtility.buildStickerKey(packId, sessionId)

/** The identifier sent with the enable intent; the same one the providers answer to. */
fun StickerPack.getIdentifier(context: Context): String = getWhatsappId(TopStickersApplication.sessionId)

/**
 * The identifier the providers answer to: the one handed to setPackData, which callers build with
 * getIdentifier, so it matches the sticker_pack_id of the enable intent.
 */
@Suppress("UnusedReceiverParameter")
fun StickerPack.getAssetIdentifier(identifier: String): String = identifier

val StickerPack.publisher: String get() = author

/** The 96x96 tray image written for this pack. */
val StickerPack.trayFile: File get() = StickerUtility.getStickerFile(hash, hash, tray = true)

/** The 512x512 WebP file of this sticker, keyed in the providers' file map by [fileName]. */
val Sticker.imageFile: File get() = StickerUtility.getStickerFile(packHash, fileName)

/** "<index>_compressed", the key the user pack screen and the WhatsApp provider's padding give a file. */
val Sticker.fileName: String get() = "${stickerId}_compressed"

val Sticker.index: Int get() = stickerId

/** True when the file is over WhatsApp's size limit (100 KB static, 500 KB animated). */
val Sticker.needsCompression: Boolean
    get() = imageFile.length() > if (showAnimation) 500 * 1024 else 100 * 1024
