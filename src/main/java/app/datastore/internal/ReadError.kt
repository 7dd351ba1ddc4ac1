package app.datastore.internal

/**
 * Read error state emitted by DataStore.
 */
internal class ReadError(
    val readException: Throwable,
    version: Int
) : DataState(version)
