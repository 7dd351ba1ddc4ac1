/*
 * Forwards every write and flush to the wrapped FileOutputStream, but leaves it open when this
 * stream is closed, so whoever created the file stream must still close it.
 */
package app.datastore.internal

import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Write stream backed by a file output stream.
 */
internal class SafeOutputStream(
    private val fileOutputStream: FileOutputStream
) : OutputStream() {
    override fun write(b: Int) {
        fileOutputStream.write(b)
    }

    override fun write(b: ByteArray) {
        fileOutputStream.write(b)
    }

    override fun write(bytes: ByteArray, off: Int, len: Int) {
        fileOutputStream.write(bytes, off, len)
    }

    override fun flush() {
        fileOutputStream.flush()
    }

    override fun close() {
        // Delegate not closed
    }
}
