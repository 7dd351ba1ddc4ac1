/*
 * Turns a corrupt-data error into replacement data by passing the exception to the supplied
 * factory and returning what it builds.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import app.datastore.internal.CorruptionPolicy

class CorruptionHandler<T : Any>(
    private val produceNewData: (CorruptionException) -> T
) : CorruptionPolicy<T> {
  override suspend fun recover(exception: CorruptionException): T {
    return produceNewData.invoke(exception)
  }
}
