package com.pelsavik.topstickers.compose.screens.explore.subroute.pack

/** The server answered without the requested pack. */
class EmptyPackException : Exception()
