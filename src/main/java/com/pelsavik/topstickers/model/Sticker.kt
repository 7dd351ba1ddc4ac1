/*
 * Contract for a sticker: its file name and its backing file.
 */
package com.pelsavik.topstickers.model

import java.io.File

interface Sticker {
    val fileName: String
    val file: File
}
