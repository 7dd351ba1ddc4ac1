package model

import android.content.Context
import android.util.Base64
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * A sticker pack read from a pack file. packId is the id WhatsApp knows the pack by, the same as
 * identifier.
 */
class WikiStickerPack(
    val identifier: String,
    val name: String,
    val title: String,
    val publisher: String,
    val publisherWebsite: String,
    val trayImage: String,
    val trayImageFile: File,
    val stickers: List<WikiSticker>,
) {
    val packId: String
        get() = identifier
}

/**
 * One sticker of a pack file: name is the file name without its extension, data the file written
 * from the pack.
 */
class WikiSticker(
    val name: String,
    val fileName: String,
    val data: File,
)

/**
 * Reads a pack file: a JSON object with "identifier", "name", "publisher", optional "title" and
 * "publisher_website", "tray_image_file" with its Base64 "tray_image", and "stickers", an array of
 * {"image_file", "image_data" (Base64 WebP)}. The images are written under the cache directory.
 */
object StickerPackReader {

    fun readPack(bytes: ByteArray, context: Context): WikiStickerPack? {
        return try {
            val json = JSONObject(String(bytes, Charsets.UTF_8))
            val identifier = json.getString("identifier")
            val dir = childOf(File(context.cacheDir, "stickers_wiki"), identifier)
            dir.deleteRecursively()
            dir.mkdirs()

            val trayImage = json.getString("tray_image_file")
            val trayFile = childOf(dir, trayImage)
            trayFile.writeBytes(Base64.decode(json.getString("tray_image"), Base64.DEFAULT))

            val stickersJson = json.getJSONArray("stickers")
            val stickers = ArrayList<WikiSticker>(stickersJson.length())
            for (i in 0 until stickersJson.length()) {
                val stickerJson = stickersJson.getJSONObject(i)
                val fileName = stickerJson.getString("image_file")
                val file = childOf(dir, fileName)
                file.writeBytes(Base64.decode(stickerJson.getString("image_data"), Base64.DEFAULT))
                stickers.add(WikiSticker(fileName.substringBefore('.'), fileName, file))
            }

            val name = json.getString("name")
            WikiStickerPack(
                identifier = identifier,
                name = name,
                title = json.optString("title", name),
                publisher = json.getString("publisher"),
                publisherWebsite = json.optString("publisher_website", ""),
                trayImage = trayImage,
                trayImageFile = trayFile,
                stickers = stickers,
            )
        } catch (e: JSONException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun childOf(parent: File, name: String): File {
        val file = File(parent, name)
        require(file.canonicalPath.startsWith(parent.canonicalPath + File.separator))
        return file
    }
}
