package app.datastore.internal

import java.io.File

/**
 * Passes this file and [toFile] to [FileTransfer] and returns its result.
 */
fun File.copyTo(toFile: File): Boolean {
    // The return value comes from FileTransfer; no copy logic lives here.
    return FileTransfer.transfer(this, toFile)
}
