package com.pelsavik.topstickers.compose.screens.explore.subroute.author

/** Neither the server nor the local cache has the requested author. */
class EmptyAuthorException : Exception()
