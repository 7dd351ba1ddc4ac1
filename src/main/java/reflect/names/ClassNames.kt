/*
 * Caches one name string for each `KClass` in a map from `c_2.f`. On a miss, `computeName` gets
 * the value from `c_2.d` and stores it.
 */
package reflect.names

import di.c_2
import kotlin.reflect.KClass

private val nameCache: MutableMap<KClass<*>, String> = c_2.f()

val KClass<*>.cachedName: String get() = nameCache[this] ?: computeName()

fun KClass<*>.computeName(): String {
    val name = c_2.d(this)
    nameCache[this] = name
    return name
}
