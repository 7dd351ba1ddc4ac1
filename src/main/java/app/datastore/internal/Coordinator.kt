package app.datastore.internal

import androidx.datastore.core.SingleProcessCoordinator

/**
 * Creates a coordinator for the DataStore.
 */
fun createSingleProcessCoordinator(filePath: String): ProcessCoordinator {
    // Coordinates within this process only; no cross-process file locking.
    return SingleProcessCoordinator(filePath)
}
