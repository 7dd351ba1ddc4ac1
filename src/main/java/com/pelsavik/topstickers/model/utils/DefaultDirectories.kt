/*
 * Names the three app-private base directories that FileManager maps to real paths.
 */
package com.pelsavik.topstickers.model.utils

enum class DefaultDirectories {
    FILES, CACHE, DATA
}
