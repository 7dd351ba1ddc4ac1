package com.pelsavik.topstickers.compose.di

import android.content.Context
import com.pelsavik.topstickers.compose.api.utility.observeConnectivity
import org.koin.core.definition.Definition
import flow.a_2

/**
 * One flow is created from the Context and shared by every consumer.
 */
internal val ConnectivityFlowDefinition: Definition<a_2> = {
    get<Context>().observeConnectivity()
}
