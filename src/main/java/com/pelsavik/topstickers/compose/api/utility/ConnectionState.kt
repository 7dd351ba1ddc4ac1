/*
 * Holds the two connectivity values sent by the connectivity flow.
 */
package com.pelsavik.topstickers.compose.api.utility

sealed class ConnectionState {
    object Connected : ConnectionState()
    object Disconnected : ConnectionState()
}
