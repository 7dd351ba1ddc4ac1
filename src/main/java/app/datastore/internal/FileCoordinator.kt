package app.datastore.internal

import androidx.datastore.core.InterProcessCoordinator
import java.io.File

/**
 * Creates a coordinator based on the file's canonical path.
 */
fun createFileCoordinator(file: File): InterProcessCoordinator {
    // The canonical path resolves symlinks and "..", so aliases of one file share one coordinator
    // path.
    return createSingleProcessCoordinator(file.canonicalFile.absolutePath)
}
