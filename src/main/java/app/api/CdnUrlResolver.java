/*
 * Rewrites an image URL onto the host chosen from the default locale's country: a leading copy of
 * either configured host is stripped, then the chosen host is prepended. The singleton keeps no
 * state, so the country is read again on every call.
 */
package app.api;

import java.util.Locale;

import com.pelsavik.topstickers.BuildConfig;

import kotlin.text.StringsKt;

/**
 * Rewrites image URLs from either known host onto the host chosen for the device's country.
 */
public final class CdnUrlResolver {
    public static final CdnUrlResolver INSTANCE = new CdnUrlResolver();

    private CdnUrlResolver() {
    }

    private final boolean isRussianLocale() {
        // The comparison ignores case, so "ru" also counts as Russian.
        return StringsKt.equals(Locale.getDefault().getCountry(), "RU", true);
    }

    private final String getBaseUrl() {
        return isRussianLocale() ? BuildConfig.IMAGE_HOST_RU : BuildConfig.IMAGE_HOST;
    }

    public final String resolveUrl(String imageUrl) {
        if (imageUrl == null) {
            return null;
        }
        // The RU host is checked first, so if one host is a prefix of the other, that order
        // decides which is stripped; a path with neither host just gets the base prepended.
        if (StringsKt.startsWith(imageUrl, BuildConfig.IMAGE_HOST_RU, false)) {
            imageUrl = StringsKt.drop(imageUrl, BuildConfig.IMAGE_HOST_RU.length());
        } else if (StringsKt.startsWith(imageUrl, BuildConfig.IMAGE_HOST, false)) {
            imageUrl = StringsKt.drop(imageUrl, BuildConfig.IMAGE_HOST.length());
        }
        return getBaseUrl() + imageUrl;
    }
}
