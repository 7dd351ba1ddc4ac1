package app.datastore.internal

/**
 * Terminal state for DataStore.
 */
internal class FinalState(
    val finalException: Throwable
) : DataState(Int.MAX_VALUE)
