package com.pelsavik.topstickers.compose.di

import ii.s_2
import org.koin.core.definition.Definition
import app.api.UserService

/**
 * Each request builds a new UserService from the shared s_2.
 */
internal val UserServiceDefinition: Definition<UserService> = {
    get<s_2>().b(UserService::class.java)
}
