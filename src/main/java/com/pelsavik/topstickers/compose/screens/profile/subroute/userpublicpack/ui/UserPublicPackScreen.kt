package com.pelsavik.topstickers.compose.screens.profile.subroute.userpublicpack.ui

import androidx.compose.runtime.Composable
import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.PackScreen

/**
 * Page of one of the user's public packs. UserPublicPackRoute carries the pack's {hash} argument,
 * the same one PackViewModel reads, so the Explore pack page loads the pack from the server.
 */
@Composable
fun UserPublicPackScreen() {
    PackScreen()
}
