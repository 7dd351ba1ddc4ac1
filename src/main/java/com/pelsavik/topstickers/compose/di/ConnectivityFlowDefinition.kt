/*
 * Supplies a Koin definition that turns the container's Context into a Flow of ConnectionState
 * through observeConnectivity.
 */
package com.pelsavik.topstickers.compose.di

import android.content.Context
import com.pelsavik.topstickers.compose.api.utility.ConnectionState
import com.pelsavik.topstickers.compose.api.utility.observeConnectivity
import kotlinx.coroutines.flow.Flow
import org.koin.core.definition.Definition

internal val ConnectivityFlowDefinition: Definition<Flow<ConnectionState>> = {
    observeConnectivity(get<Context>())
}
