package com.pelsavik.topstickers.compose.screens.create.domain

/** Where a pack's tray image is: a file on this device, a URL of the server, or none. */
enum class TrayType { LOCAL, URL, NULL }
