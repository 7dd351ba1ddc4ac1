/*
 * Resolves language tags to Locales and exposes the system default locale list as a cached
 * LocaleItemList. The cache is shared state guarded by lock, and it is rebuilt only when
 * LocaleList.getDefault returns a different instance.
 */
package locale

import android.os.LocaleList
import android.util.Log
import java.util.Locale
import sync.SyncLock

class AndroidLocaleProvider : LocaleProvider {

    override fun toLocale(tag: String): Locale {
        val locale = Locale.forLanguageTag(tag)
        // Locale.forLanguageTag does not throw on bad input; a malformed tag yields the
        // undetermined locale, so this only logs and still returns that locale.
        if (locale.toLanguageTag() == "und") {
            Log.e(
                LocaleTag.tag,
                "The language tag $tag is not well-formed. " +
                    "Locale is resolved to Undetermined. " +
                    "Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
            )
        }
        return locale
    }

    private val lock = SyncLock()
    private var lastLocaleList: LocaleList? = null
    private var cachedLocales: LocaleItemList? = null

    override fun getLocaleItemList(): LocaleItemList {
        val localeList = LocaleList.getDefault()

        synchronized(lock) {
            // Rebuilt only when the default LocaleList instance changes
            val cache = cachedLocales
            // This compares identity, not equals, so an equal but newly created LocaleList still
            // triggers a rebuild.
            if (cache != null && localeList === lastLocaleList) {
                return cache
            }

            val locales = buildList {
                for (i in 0 until localeList.size()) {
                    add(LocaleItem(localeList[i]))
                }
            }
            val list = LocaleItemList(locales)
            lastLocaleList = localeList
            cachedLocales = list
            return list
        }
    }
}
