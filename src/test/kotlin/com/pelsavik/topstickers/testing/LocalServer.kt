package com.pelsavik.topstickers.testing

import java.io.File
import java.net.Socket

/**
 * The replacement backend (stubs/server/Server.java) for tests and the launcher: started once per JVM
 * on 127.0.0.1 when nothing answers there yet, stopped when the JVM ends. Surefire and the launch
 * profile point the app's settings (BuildConfig) at it.
 */
object LocalServer {
    /** The port of the image-host setting that surefire passes (127.0.0.1:8089 unless -Dlocal.server says otherwise). */
    val PORT = java.net.URI(System.getProperty("topstickers.imageHost", "http://127.0.0.1:8089/")).port
    val BASE = "http://127.0.0.1:$PORT/"

    /** The checkout's root, the folder that holds stubs/server. */
    private val root: File = generateSequence(File("").absoluteFile) { it.parentFile }
        .first { File(it, "stubs/server/Server.java").isFile }

    /** The server's seed pack pictures (stubs/server/seed/img/packs/<pack>/<sticker>.webp), which tests reuse as files. */
    val seedPacks = File(root, "stubs/server/seed/img/packs")

    private var process: Process? = null

    @Synchronized
    fun ensureStarted() {
        if (answers()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        process = ProcessBuilder(java, "stubs/server/Server.java", "--port", "$PORT")
            .directory(root)
            .redirectErrorStream(true)
            .redirectOutput(File(System.getProperty("java.io.tmpdir"), "topstickers-server-$PORT.log"))
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process?.destroy() })
        repeat(300) {
            if (answers()) return
            Thread.sleep(100)
        }
        error("replacement server did not start; see ${System.getProperty("java.io.tmpdir")}/topstickers-server-$PORT.log")
    }

    private fun answers() = try {
        Socket("127.0.0.1", PORT).close(); true
    } catch (e: Exception) {
        false
    }
}
