/*
 * Wraps a Locale so that equality, hashing and the string form all use the language tag produced
 * by LocaleFormatter.
 */
package locale

import java.util.Locale

class LocaleItem(val locale: Locale) {

    constructor(localeTag: String) : this(LocaleResolver.get().toLocale(localeTag))

    fun toLanguageTag(): String = LocaleFormatter.format(locale)

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleItem) return false
        if (this === other) return true

        // Two items holding different Locale objects are equal whenever LocaleFormatter formats
        // them to the same tag.
        return toLanguageTag() == other.toLanguageTag()
    }

    override fun hashCode(): Int {
        return toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return toLanguageTag()
    }

    companion object
}
