package com.pelsavik.topstickers.compose.di

import retrofit2.Retrofit
import org.koin.core.definition.Definition
import app.api.UserService

/**
 * Each request builds a new UserService from the shared Retrofit.
 */
internal val UserServiceDefinition: Definition<UserService> = {
    get<Retrofit>().create(UserService::class.java)
}
