/*
 * Wraps the application's private storage roots in a process-wide singleton for creating, clearing
 * and writing files. init must run once with the Application before anything reads shared. Callers
 * pick a root from DefaultDirectories, resolve a relative path under it with getDir, then write or
 * delete files there.
 */
package com.pelsavik.topstickers.model.utils

import android.app.Application

import java.io.File

class FileManager private constructor(private val application: Application) {

    companion object {

        // Unique Instance
        private var instance: FileManager? = null

        @JvmStatic
        fun init(application: Application) {
            instance = FileManager(application)
        }

        /**
         * Throws NullPointerException if read before init has run.
         */
        @JvmStatic
        val shared: FileManager
            get() { return instance!! }
    }

    // Util Functions
    fun defaultDir(defaultDirectories: DefaultDirectories): File {
        return when (defaultDirectories) {
            DefaultDirectories.FILES -> application.filesDir
            DefaultDirectories.CACHE -> application.cacheDir
            DefaultDirectories.DATA -> application.dataDir
        }
    }

    /**
     * Returns null when the path names an existing regular file; otherwise returns the directory
     * File, creating it and its parents only when createIfNeeded is true.
     */
    fun getDir(defaultDirectories: DefaultDirectories, path: String, createIfNeeded: Boolean): File? {
        val file = File(defaultDir(defaultDirectories), path)
        if (file.isFile) return null
        if (createIfNeeded) createDir(file)
        return file
    }

    fun createDir(dir: File) {
        if (!dir.exists()) dir.mkdirs()
    }

    /**
     * Deletes only the direct children; it does nothing if the directory is missing or the path is
     * a file.
     */
    fun cleanDir(dir: File) {
        if (dir.exists() && !dir.isFile) {
            for (child in dir.listFiles()!!) {
                child.delete()
            }
        }
    }

    fun saveDataOnFile(data: ByteArray, file: File) {
        file.writeBytes(data)
    }

    fun deleteFile(file: File) {
        if (file.exists() && file.isFile) file.delete()
    }
}
