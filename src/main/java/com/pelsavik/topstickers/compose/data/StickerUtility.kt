/*
 * Resolves on-disk locations for sticker images and user sticker folders under the app files
 * directory, and builds sticker keys. The companion gets StickerStorage and AppPreferences lazily
 * through Koin, so Koin must be started before any call. Each path goes through resolveDirectory
 * with true as its third argument.
 */
package com.pelsavik.topstickers.compose.data

import com.pelsavik.topstickers.model.utils.DefaultDirectories
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.settings.AppPreferences
import app.store.StickerStorage
import java.io.File

abstract class StickerUtility {

    companion object : KoinComponent {

        private val stickerStorage: StickerStorage by inject()
        private val appPreferences: AppPreferences by inject()

        /**
         * The key is a fixed prefix, then id, then sessionId, joined by dots; for example, id 7
         * and session "ab" end in ".android.7.ab".
         */
        fun buildStickerKey(id: Int, sessionId: String): String {
            return "com.example.stickertop.android.$id.$sessionId"
        }

        fun getSessionId(): String = appPreferences.getAuthorName()

        fun getStickerFile(
            packHash: String,
            fileHash: String,
            tray: Boolean = false
        ): File {
            val path = "stickers/$packHash"
            val rootDir = stickerStorage.resolveDirectory(DefaultDirectories.FILES, path, true)
            // Tray images share the hash but take a .tray.webp suffix, so hash f1 yields f1.webp
            // or f1.tray.webp.
            val fileName = if (tray) "$fileHash.tray.webp" else "$fileHash.webp"

            // If rootDir is null, java.io.File treats fileName alone as a relative path.
            val file = File(rootDir, fileName)
            return file
        }

        fun getUserStickerDir(id: Int): File? {
            val relativePath = "user_stickers/$id"
            return stickerStorage.resolveDirectory(DefaultDirectories.FILES, relativePath, true)
        }

        fun listUserStickerDirs(): List<File> {
            val rootDir = stickerStorage.resolveDirectory(DefaultDirectories.FILES, "user_stickers", true) ?: return emptyList()
            // A null from listFiles becomes an empty list, and plain files are dropped.
            return rootDir.listFiles()?.filter { it.isDirectory } ?: emptyList()
        }
    }

}
