/*
 * Packs files into a zip with each entry under a backup/ prefix, and unpacks such zips into a
 * directory. zip keeps only each file's base name, so folder structure is flattened. unzip strips
 * the prefix, skips entries that resolve outside the destination, and copies each remaining entry
 * in 4 KB chunks.
 */
package app.store

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

object BackupZipper {
    private fun writeEntries(stream: ZipOutputStream, list: List<File>) {
        for (file in list) {
            // Only the base name is kept, so the source directory layout is lost.
            val entry = ZipEntry("backup/${file.name}")
            stream.putNextEntry(entry)
            val bis = BufferedInputStream(FileInputStream(file))
            bis.use { bis.copyTo(stream) }
        }
    }

    fun zip(zipFile: File, files: List<File>) {

        // use closes the zip stream, which finishes the archive, even when writing an entry
        // throws.
        ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { stream ->
            writeEntries(stream, files)
        }
    }

    fun unzip(zipFilePath: File, destDirectory: String) {
        val destDir = File(destDirectory)
        if (!destDir.exists()) destDir.mkdirs()
        ZipFile(zipFilePath).use { zip ->
            zip.entries().asSequence().forEach { entry ->
                zip.getInputStream(entry).use { input ->
                    val fileName = entry.name.substringAfter("backup/")
                    val filePath = File(destDirectory, fileName)
                    // Skip entries whose names would place them outside the destination directory
                    if (!filePath.canonicalFile.toPath().startsWith(destDir.canonicalFile.toPath())) {
                        return@forEach
                    }
                    val file = File(destDirectory)
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    // An existing file is overwritten, because outputStream truncates it.
                    filePath.createNewFile()
                    filePath.outputStream().use { output ->
                        val byteArray = ByteArray(4096)
                        var numBytesRead: Int

                        do {
                            numBytesRead = input.read(byteArray)
                            // read returns -1 at end of stream, and zero is also treated as the
                            // end.
                            if (numBytesRead <= 0) {
                                break
                            }
                            output.write(byteArray, 0, numBytesRead)
                        } while (true)
                    }
                }
            }
        }
    }
}
