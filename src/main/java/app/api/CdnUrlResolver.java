package app.api;

import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * Rewrites image URLs from either known host onto the host chosen for the device's country.
 */
public final class CdnUrlResolver {
    public static final CdnUrlResolver INSTANCE = new CdnUrlResolver();

    private CdnUrlResolver() {
    }

    private final boolean isRussianLocale() {
        // The locale is read on every call, so a locale change applies to the next resolve.
        return StringsKt.equals(Locale.getDefault().getCountry(), "RU", true);
    }

    private final String getBaseUrl() {
        return isRussianLocale() ? "https://storage.example/" : "https://cdn.example/";
    }

    /**
     * Strips at most one known host prefix and then prepends the host for the current locale. Null
     * stays null. A URL without a known prefix gets the host prepended as-is.
     */
    public final String resolveUrl(String imageUrl) {
        if (imageUrl == null) {
            return null;
        }
        // The prefix match is case-sensitive. A host written in other casing is kept, and the base
        // is prepended in front of it.
        if (StringsKt.startsWith(imageUrl, "https://storage.example/", false)) {
            imageUrl = StringsKt.drop(imageUrl, "https://storage.example/".length());
        } else if (StringsKt.startsWith(imageUrl, "https://cdn.example/", false)) {
            imageUrl = StringsKt.drop(imageUrl, "https://cdn.example/".length());
        }
        return getBaseUrl() + imageUrl;
    }
}
