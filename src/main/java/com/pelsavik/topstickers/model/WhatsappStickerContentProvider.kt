/*
 * Serves one sticker pack to an outside sticker client through a ContentProvider. A metadata query
 * returns a one-row cursor that describes the pack, a stickers query lists the image file names,
 * and openAssetFile returns a read-only descriptor for each image or for the tray icon. The pack
 * lives in companion-object fields that setPackData fills, so every provider instance reads the
 * last pack set, and the stickers query returns an empty cursor until then. Stickers and asset
 * requests answer only when the URI's identifier segment equals the pack's asset identifier, and
 * insert, update and delete always throw.
 */
package com.pelsavik.topstickers.model

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import java.io.File
import java.io.FileNotFoundException
import stickers.Sticker
import stickers.StickerPack
import stickers.getAssetIdentifier
import stickers.imageFile
import stickers.index
import stickers.needsCompression
import stickers.publisher

class WhatsappStickerContentProvider : ContentProvider() {
    companion object {
        /**
         * Shared state for all provider instances, written only by setPackData and read by the
         * query and file methods.
         */
        private var stickerPack: StickerPack? = null
        private var animatedPack: Boolean = false
        private var packIdentifier: String? = null
        private var stickers: List<Sticker>? = null
        private var stickerFiles: Map<String, File> = emptyMap()
        private var trayImageFile: File? = null

        /**
         * Stores the pack and then rewrites stickers, and sometimes stickerFiles, so the list
         * holds between 3 and 30 entries. An empty list is stored as it is.
         */
        fun setPackData(
                identifier: String?,
                pack: StickerPack,
                stickers: List<Sticker>,
                stickerFileList: Map<String, File>,
                trayImageFile: File?,
                animatedPack: Boolean,
        ) {
            this.stickerPack = pack
            this.trayImageFile = trayImageFile
            this.packIdentifier = identifier
            this.animatedPack = animatedPack
            this.stickers = stickers
            this.stickerFiles = stickerFileList

            // Packs with fewer than three stickers are padded by repeating the first one; larger packs are capped at 30
            if (stickers.isNotEmpty()) {
                // Works on copies, so the caller's list and map are not changed.
                var stickerListAux = stickers.toMutableList()
                val stickerFilesListAux = stickerFileList.toMutableMap()
                val firstSticker = stickerListAux.first()
                var indexOffset = 1

                if (stickers.size < 3) {
                    // The range runs from the current size to 2 and adds 3 minus size copies: a
                    // pack of 1 gets two copies, a pack of 2 gets one.
                    for (i in stickers.size..2) {
                        if (firstSticker.needsCompression) {
                            // Each copy gets the next id after the first sticker's index, and the
                            // file map gets a matching "<id>_compressed" key that points at the
                            // first sticker's image. With index 1, the copies get ids 2 and 3 and
                            // the keys "2_compressed" and "3_compressed".
                            val nextStickerIndex = firstSticker.index + indexOffset
                            stickerListAux.add(firstSticker.copy(stickerId = nextStickerIndex))
                            indexOffset++
                            stickerFilesListAux["${nextStickerIndex}_compressed"] = firstSticker.imageFile
                            this.stickerFiles = stickerFilesListAux
                        } else {
                            // Here the same sticker object is added again, so no new file key is
                            // needed.
                            stickerListAux.add(firstSticker)
                        }
                    }
                    this.stickers = stickerListAux
                } else if (stickers.size > 30) {
                    // subList is a view over the caller's list, not a copy.
                    this.stickers = stickers.subList(0, 30)
                }
            }
        }

        /**
         * Shared across instances, and filled by onCreate with the metadata and stickers paths.
         */
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

        private const val METADATA = 2
        private const val STICKERS = 3

        private const val STICKERS_ASSET = 4
        private const val STICKER_PACK_TRAY_ICON = 5
        private const val TRAY_PNG_TYPE = "image/png"

        private const val METADATA_CONTENT_TYPE =
            "vnd.android.cursor.item/vnd.com.pelsavik.topstickers.stickercontentprovider.metadata"
        private const val STICKER_CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.com.pelsavik.topstickers.stickercontentprovider.stickers"
        private const val STICKER_PNG_TYPE = "image/webp"
    }

    override fun onCreate(): Boolean {
        val authority = "com.pelsavik.topstickers.stickercontentprovider"

        // The provider refuses to start (IllegalStateException) unless its authority begins with
        // the app's package name.
        check(context?.packageName?.let { authority.startsWith(it) } == true) {
            "your authority ($authority) for the content provider should start with your package name: ${context!!.packageName}"
        }

        // "*" matches one segment, so "metadata/<id>" and "stickers/<id>" match but deeper paths
        // do not.
        uriMatcher.addURI(authority, "metadata/*", METADATA)
        uriMatcher.addURI(authority, "stickers/*", STICKERS)
        return true
    }

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        val pathSegments = uri.pathSegments

        return if (pathSegments.size == 3 && pathSegments[0] == "stickers_asset"
                && pathSegments[1] == packIdentifier?.let { stickerPack?.getAssetIdentifier(it) }
        ) {
            openStickerFile(uri)
        } else {
            null
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Not supported")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Not supported")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("Not supported")
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // Unmatched URIs throw, so callers must use one of the two registered paths.
        return when (uriMatcher.match(uri)) {
            METADATA -> queryMetadata(uri)
            STICKERS -> buildStickersCursor(uri)
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    override fun getType(uri: Uri): String? {
        // Only the metadata and stickers codes are added to uriMatcher, so only those two branches
        // can match.
        return when (uriMatcher.match(uri)) {
            METADATA -> METADATA_CONTENT_TYPE
            STICKERS -> STICKER_CONTENT_TYPE
            STICKERS_ASSET -> STICKER_PNG_TYPE
            STICKER_PACK_TRAY_ICON -> TRAY_PNG_TYPE
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    private fun openStickerFile(uri: Uri): AssetFileDescriptor? {
        val path = uri.pathSegments
        if (path.size != 3) {
            throw IllegalArgumentException("path segments should be 3, uri is: $uri")
        }

        val fileName = path[path.size - 1]

        // Both the identifier and the file name segment must be non-empty, or
        // IllegalArgumentException is thrown.
        require(!TextUtils.isEmpty(path[path.size - 2])) { "identifier is empty, uri: $uri" }
        require(!TextUtils.isEmpty(fileName)) { "file name is empty, uri: $uri" }

        return try {
            // A request for the tray icon's exact name returns that file. Any other name is looked
            // up by the text before its first dot, so "2_compressed.webp" reads key
            // "2_compressed".
            val file = if (fileName != WhatsappStickerContentProvider.trayImageFile?.name)
                stickerFiles[fileName.substringBefore(".")]
            else
                WhatsappStickerContentProvider.trayImageFile

            val descriptor = ParcelFileDescriptor.open(
                file,
                ParcelFileDescriptor.MODE_READ_ONLY
            )

            // A start offset of 0 and the file's full length expose the whole file.
            AssetFileDescriptor(
                descriptor, /* startOffset = */
                0,
                file!!.length()
            )
        } catch (e: FileNotFoundException) {
            // A missing file on disk gives the caller null and not an error.
            e.printStackTrace()
            null
        }
    }

    private fun queryMetadata(uri: Uri): Cursor {
        return buildMetadataCursor(uri)
    }

    private fun buildMetadataCursor(uri: Uri): Cursor {
        val cursor = MatrixCursor(
            arrayOf(
                "sticker_pack_identifier",
                "sticker_pack_name",
                "sticker_pack_publisher",
                "sticker_pack_icon",
                "android_play_store_link",
                "ios_app_download_link",
                "sticker_pack_publisher_email",
                "sticker_pack_publisher_website",
                "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website",
                "image_data_version",
                "animated_sticker_pack",
            )
        )

        // Values must be added in the same order as the twelve columns above, because MatrixCursor
        // row builders fill columns by position.
        val row = cursor.newRow()

        // Without a pack, three nulls keep the later values in their columns. With a pack,
        // packIdentifier must be non-null at this point.
        stickerPack?.let { pack ->
            row
                .add(
                    /* sticker_pack_identifier */
                    pack.getAssetIdentifier(packIdentifier!!)
                )
                .add(
                    /* sticker_pack_name */
                    pack.name
                )
                .add(
                    /* sticker_pack_publisher */
                    pack.publisher
                )
        } ?: row.add(null).add(null).add(null)

        // Apart from the icon name and the animated flag, these values are fixed, and the version
        // stays "1" whatever pack is set.
        row
            .add(
                /* sticker_pack_icon */
                trayImageFile?.name
            )
            .add(
                /* android_play_store_link */
                "https://play.google.com/store/apps/details?id=com.pelsavik.topstickers"
            )
            .add(
                /* ios_app_download_link */
                "https://itunes.apple.com/app/id938243056"
            )
            .add(
                /* sticker_pack_publisher_email */
                ""
            )
            .add(
                /* sticker_pack_publisher_website */
                ""
            )
            .add(
                /* sticker_pack_privacy_policy_website */
                ""
            )
            .add(
                /* sticker_pack_license_agreement_website */
                ""
            )
            .add(
                /* image_data_version */
                "1"
            )
            .add(
                /* animated_sticker_pack */
                if (animatedPack) 1 else 0
            )

        // Lets observers of this URI be told of changes through the content resolver.
        cursor.setNotificationUri(context?.contentResolver, uri)

        return cursor
    }

    private fun buildStickersCursor(uri: Uri): Cursor {
        val lastSegment = uri.lastPathSegment
        val cursor = MatrixCursor(
            arrayOf(
                "sticker_file_name",
                "sticker_emoji"
            )
        )
        // The safe call skips the argument when there is no pack, so identifier is null and no
        // rows are added.
        val identifier: String? = stickerPack?.getAssetIdentifier(packIdentifier!!)

        // Rows are listed only for the current pack's identifier. Other identifiers get an empty
        // cursor with the two columns.
        if (identifier == lastSegment) {
            // Each sticker gives its image file name and an empty emoji.
            for (stickerIndex in stickers!!) {
                cursor.addRow(
                    arrayOf(
                        /* sticker_file_name */
                        stickerIndex.imageFile.name.orEmpty(),
                        /* sticker_emoji */
                        ""
                    )
                )
            }
        }

        cursor.setNotificationUri(context?.contentResolver, uri)

        return cursor
    }

}
