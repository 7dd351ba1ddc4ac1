package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.BuildConfig
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.facebook.flipper.plugins.network.FlipperOkhttpInterceptor
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.definition.Definition
import app.api.UserDataInterceptor

/**
 * Built once and shared by everything that needs OkHttpClient; UserDataInterceptor holds the single
 * UserDataManager.
 */
internal val NetworkClientDefinition: Definition<OkHttpClient> = {
    val loggingInterceptor = HttpLoggingInterceptor().apply {
        // BODY level logs the headers and full bodies of every request and response, so only a
        // debug build logs.
        this.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    OkHttpClient.Builder()
        .addNetworkInterceptor(FlipperOkhttpInterceptor(NetworkFlipperPlugin()))
        .addInterceptor(UserDataInterceptor(get<UserDataManager>()))
        .connectionPool(ConnectionPool(0, 5L, TimeUnit.MINUTES))
        .protocols(listOf(Protocol.HTTP_1_1))
        .addInterceptor(loggingInterceptor)
        .build()
}
