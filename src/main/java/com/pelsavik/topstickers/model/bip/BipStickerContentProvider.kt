/*
 * Hands one sticker pack to an outside client as a JSON description plus readable files.
 * setPackData stores the stickers, their files and the tray icon in companion fields and then
 * builds metadataJson from them, which other code reads through its public getter. The provider
 * itself answers only openAssetFile, turning a single-segment file name into one of the stored
 * files. Query and getType return null, and the write methods throw.
 */
package com.pelsavik.topstickers.model.bip

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import java.io.File
import java.io.FileNotFoundException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import stickers.Sticker
import stickers.StickerPack
import stickers.fileName
import stickers.imageFile

class BipStickerContentProvider : ContentProvider() {

    companion object {
        /**
         * Null until setPackData runs, and set to null again when building the JSON throws
         * JSONException.
         */
        var metadataJson: JSONObject? = null
            private set

        private var stickers: List<Sticker> = listOf()
        private var stickerFiles: Map<String, File> = mapOf()
        private var trayImageFile: File? = null
        private var animatedPack = false

        /**
         * The fields are assigned before createMetadataJson runs, because that method reads
         * stickers, stickerFiles and trayImageFile from these fields and not from its arguments.
         */
        fun setPackData(
            sessionId: String,
            pack: StickerPack,
            stickers: List<Sticker>,
            stickerFileList: Map<String, File>,
            trayImageFile: File?,
            animatedPack: Boolean
        ) {
            this.trayImageFile = trayImageFile
            this.animatedPack = animatedPack
            this.stickerFiles = stickerFileList
            this.stickers = stickers

            // Packs of more than 50 stickers keep only the first 50, and that trimmed list is what
            // the JSON describes.
            if (stickers.isNotEmpty() && stickers.size > 50) {
                this.stickers = stickers.subList(0, 50)
            }
            this.metadataJson = try {
                createMetadataJson(pack, sessionId)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }

        @Throws(JSONException::class)
        private fun createMetadataJson(stickerPack: StickerPack, sessionId: String): JSONObject {
            // sessionId must have at least 19 characters: substring throws
            // StringIndexOutOfBoundsException otherwise, and only JSONException is caught by the
            // caller.
            val map = hashMapOf<String, Any?>(
                "packId" to "app_topstickers_${sessionId.substring(0, 19)}",
                "packName" to stickerPack.name,
                "packDescription" to "from Top Stickers",
                "appName" to "Top Stickers",
                "googlePlayLink" to "https://play.google.com/store/apps/details?id=com.pelsavik.topstickers",
                "appStoreLink" to "https://apps.apple.com/app/id938243056",
            )
            val json = JSONObject(map)

            val stickerList = arrayListOf<Any?>()

            for (stickerInfo in stickers) {
                // isPackIcon is true when the sticker's image equals the tray file. imageFile
                // keeps only the part after the last slash of the mapped file's path, so
                // "dir/7.webp" becomes "7.webp", the name openAssetFile later receives.
                val stickerMap = hashMapOf<String, Any?>(
                    "isPackIcon" to (stickerInfo.imageFile == trayImageFile),
                    "imageFile" to "${stickerFiles[stickerInfo.fileName]}".substringAfterLast("/"),
                )
                stickerList.add(JSONObject(stickerMap))
            }
            json.put("stickers", JSONArray(stickerList))

            return json
        }
    }

    override fun onCreate(): Boolean {
        // Returning false tells the system that loading failed. The pack data comes from the
        // static setPackData and not from this method.
        return false
    }

    @Throws(FileNotFoundException::class)
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        val path = uri.pathSegments
        // Only a single segment under this exact authority is served. Everything else goes to the
        // base ContentProvider handling.
        return if (path.size == 1 && uri.authority == "com.pelsavik.topstickers.bipStickercontentprovider") {
            val fileName = path[0]
            return openStickerFile(fileName)
        } else {
            super.openAssetFile(uri, mode)
        }
    }

    private fun openStickerFile(fileName: String): AssetFileDescriptor? {
        require(!TextUtils.isEmpty(fileName)) { "file name is empty" }

        return try {
            // The tray file is matched by full name; other names by the text before the first dot,
            // which is the key of a public pack's file, or else by the file's own name, which the
            // JSON lists (a private pack keys "<position>_compressed" the file "<position>.webp").
            val file = if (fileName != trayImageFile?.name)
                stickerFiles[fileName.substringBefore(".")] ?: stickerFiles.values.firstOrNull { it.name == fileName }
            else
                trayImageFile

            // A name that matches neither a key nor a file name gives null before any descriptor
            // is opened.
            if (file == null) return null

            val descriptor = ParcelFileDescriptor.open(
                file,
                ParcelFileDescriptor.MODE_READ_ONLY
            )

            AssetFileDescriptor(
                descriptor,
                /* startOffset = */ 0,
                file.length()
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("Not supported")
    }

    /**
     * Pack details are offered through metadataJson, not through a cursor.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Not supported")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Not supported")
    }
}
