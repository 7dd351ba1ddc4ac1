package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.facebook.flipper.plugins.network.FlipperOkhttpInterceptor
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import hf.i_2
import hf.v_2
import java.util.concurrent.TimeUnit
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.definition.Definition
import app.api.UserDataInterceptor

/**
 * Built once and shared by everything that needs v_2; UserDataInterceptor holds the single
 * UserDataManager.
 */
internal val NetworkClientDefinition: Definition<v_2> = {
    val loggingInterceptor = HttpLoggingInterceptor().apply {
        // BODY level logs the headers and full bodies of every request and response.
        this.level = HttpLoggingInterceptor.Level.BODY
    }

    v_2.a_2()
        .b(FlipperOkhttpInterceptor(NetworkFlipperPlugin()))
        .a(UserDataInterceptor(get<UserDataManager>()))
        .d(i_2(0, 5L, TimeUnit.MINUTES))
        .I(listOf(Protocol.HTTP_1_1))
        .a(loggingInterceptor)
        .c()
}
