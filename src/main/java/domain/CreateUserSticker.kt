package domain

import java.io.File

/**
 * A sticker of the pack being made on the Create screen: a file made on this device (editor
 * output or a saved local sticker) or a sticker of a public pack, named by its URL.
 */
sealed class CreateUserSticker {

    abstract val name: String

    open fun isTrayIcon(trayPath: String?): Boolean = trayPath != null && trayPath == path()

    abstract fun path(): String

    data class ResourceSticker(val path: String) : CreateUserSticker() {
        override val name: String get() = File(path).name
        override fun path() = path
    }

    data class FileSticker(val id: Int, override val name: String) : CreateUserSticker() {
        override fun path() = name
    }

    companion object {
        operator fun invoke(imagePath: String): CreateUserSticker = ResourceSticker(imagePath)
    }
}
