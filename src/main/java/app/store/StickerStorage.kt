/*
 * Maps DefaultDirectories values to the Application's files, cache or data directory, and adds
 * small file helpers. stickersDir is computed once, at construction, as files/stickers and is not
 * created there. It is null only if a regular file already occupies that path.
 */
package app.store

import android.app.Application
import com.pelsavik.topstickers.model.utils.DefaultDirectories
import java.io.File

/**
 * File and directory helpers for app-private storage. The stickers directory
 * lives under [DefaultDirectories.FILES].
 */
class StickerStorage(
    private val application: Application
) {
    private val baseDir: File? = resolveDirectory(DefaultDirectories.FILES, "stickers", false)

    val stickersDir: File? get() = baseDir

    fun baseDirectory(defaultDirectories: DefaultDirectories): File {
        return when (defaultDirectories) {
            DefaultDirectories.FILES -> application.filesDir
            DefaultDirectories.CACHE -> application.cacheDir
            DefaultDirectories.DATA -> application.dataDir
        }
    }

    fun resolveDirectory(defaultDirectories: DefaultDirectories, path: String, create: Boolean): File? {
        val directory = File(baseDirectory(defaultDirectories), path)
        // A path held by a regular file yields null instead of a directory.
        if (directory.isFile) return null

        if (create) {
            ensureDirectory(directory)
        }

        return directory
    }

    fun ensureDirectory(dir: File) {
        if (!dir.exists()) dir.mkdirs()
    }

    fun deleteFile(file: File) {
        // Only regular files are deleted; directories and missing paths are ignored.
        if (!file.exists() || file.isFile.not()) return
        file.delete()
    }

    fun clearDirectory(dir: File) {
        if (!dir.exists() || dir.isFile) return
        // Removes direct children only, since File.delete fails on a non-empty subdirectory.
        dir.listFiles()!!.forEach { it.delete() }
    }

    fun writeBytes(data: ByteArray, file: File) {
        file.writeBytes(data)
    }
}
