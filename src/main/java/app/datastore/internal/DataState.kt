package app.datastore.internal

/**
 * Internal DataStore state model.
 */
internal sealed class DataState(val version: Int)
