package app.datastore.internal

import androidx.datastore.core.InterProcessCoordinator

/**
 * Creates a coordinator for the DataStore.
 */
fun createSingleProcessCoordinator(filePath: String): InterProcessCoordinator {
    // Coordinates within this process only; no cross-process file locking.
    return androidx.datastore.core.createSingleProcessCoordinator(filePath)
}
