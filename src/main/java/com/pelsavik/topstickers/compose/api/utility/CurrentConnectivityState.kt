/*
 * Turns Android network callbacks into a cold `Flow` of `ConnectionState`. Each collector
 * registers its own callback for networks with internet capability. It first receives a snapshot
 * built from all current networks, then gets `Connected` or `Disconnected` as networks appear or
 * are lost. Cancelling the collection unregisters the callback.
 */
package com.pelsavik.topstickers.compose.api.utility

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose

fun observeConnectivity(context: Context): Flow<ConnectionState> {
    return context.observeConnectivityAsFlow()
}

/**
 * Gives `Connected` if any network reports internet capability. A network with null capabilities
 * counts as having none, and an empty network list gives `Disconnected`.
 */
private fun computeConnectivityState(manager: ConnectivityManager): ConnectionState =
    manager.allNetworks.any { network ->
        manager.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ?: false
    }.let { hasInternet ->
        if (hasInternet) ConnectionState.Connected else ConnectionState.Disconnected
    }

/**
 * Maps each per-network event directly: `onAvailable` becomes `Connected` and `onLost` becomes
 * `Disconnected`, without looking at any other network.
 */
fun createNetworkCallback(callback: (ConnectionState) -> Unit): ConnectivityManager.NetworkCallback =
    object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            callback(ConnectionState.Connected)
        }

        override fun onLost(network: Network) {
            callback(ConnectionState.Disconnected)
        }
    }

fun Context.observeConnectivityAsFlow(): Flow<ConnectionState> =
    callbackFlow {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCallback = createNetworkCallback {
            // Uses `trySend` because the callback cannot suspend; if the send fails, the value is
            // dropped silently.
            trySend(it)
        }
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        // The snapshot is taken after registering the callback, so no change between the two steps
        // goes unseen.
        val currentState = computeConnectivityState(connectivityManager)
        trySend(currentState)
        // Keeps the flow open until the collector cancels, then unregisters the callback;
        // `callbackFlow` requires this call or it throws.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }
