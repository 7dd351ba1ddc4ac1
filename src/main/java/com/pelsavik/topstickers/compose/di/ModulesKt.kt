/*
 * Declares the Koin modules that supply app-wide singletons: storage, preferences, analytics,
 * billing, the current locale, event and navigation helpers, JSON parsers and a Coil image loader.
 * Each single is built lazily on first request, with get() resolving its argument from the graph.
 * Repository and preview bindings are added by delegates that receive the module under
 * construction.
 */
package com.pelsavik.topstickers.compose.di

import android.content.Context
import android.os.Build
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.pelsavik.topstickers.compose.base.GlobalMessageEventBus
import com.pelsavik.topstickers.compose.screens.main.NavigationManager
import com.pelsavik.topstickers.legacy.model.BillingManager
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import app.store.StickerStorage
import java.util.Locale
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.settings.AppPreferences

val appModule = module {
    single<StickerStorage> { StickerStorage(get()) }
    single<AppPreferences> { AppPreferences(get()) }
    single<UserDataManager> { UserDataManager(get()) }
    single<FirebaseAnalytics> { FirebaseAnalytics.getInstance(get()) }
    single<BillingManager> { BillingManager(get()) }
    // The locale is read once, at first resolution, so later system locale changes are not
    // reflected; consumers must request it with named("currentLocale").
    single<Locale>(named("currentLocale")) { get<Context>().resources.configuration.locales[0] }
    single<GlobalMessageEventBus> { GlobalMessageEventBus() }
    single<NavigationManager> { NavigationManager() }
    // When decoding, coerceInputValues turns nulls for non-null properties, and unknown enum
    // values, into the properties' defaults.
    single<Json> {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            prettyPrint = true
            coerceInputValues = true
        }
    }
    single<Gson> { Gson() }
}

internal val coilModule = module {
    single<ImageLoader> {
        val builder = ImageLoader.Builder(get())
        val componentsBuilder = ComponentRegistry.Builder()
        // Animated images: platform decoder from Android P on, GIF decoder before
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            componentsBuilder.add(ImageDecoderDecoder.Factory())
        } else {
            componentsBuilder.add(GifDecoder.Factory())
        }
        builder
            .components(componentsBuilder.build())
            .crossfade(false)
            .allowHardware(true)
            .allowRgb565(true)
            .build()
    }
}

val repositoryModule = module {
    RepositoryModuleDefinition.instance(this)
}

val previewModule = module {
    PreviewModuleBlock(this)
}
