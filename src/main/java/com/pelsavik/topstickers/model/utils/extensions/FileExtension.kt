/*
 * Reads a whole file into a byte array sized from its length, and closes the stream whether or not
 * reading fails.
 */
package com.pelsavik.topstickers.model.utils.extensions

import java.io.File
import java.io.FileInputStream
import java.io.IOException

fun File.loadBytes(): ByteArray {
    val bytes = ByteArray(this.length().toInt())
    var stream: FileInputStream? = null
    try {
        stream = FileInputStream(this)
        stream.read(bytes)
    } catch (e: IOException) {
        throw e
    } finally {
        stream?.close()
    }
    return bytes
}
