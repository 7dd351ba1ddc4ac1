package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.BuildConfig
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import org.koin.core.definition.Definition

/**
 * Built once as a single, from the shared Json and OkHttpClient, with the application/json media type.
 */
internal val NetworkSourceDefinition: Definition<Retrofit> = {
    val mediaType: MediaType = "application/json".toMediaType()
    Retrofit.Builder()
        .baseUrl(BuildConfig.API_BASE_URL)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(
            get<Json>().asConverterFactory(mediaType)
        )
        .client(get<OkHttpClient>())
        .build()
}
