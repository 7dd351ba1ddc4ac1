package com.pelsavik.topstickers.launcher

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.compose.screens.MainActivity
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.pelsavik.topstickers.testing.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.io.File
import java.io.FileOutputStream

/**
 * Not a test (no *Test suffix: surefire skips it) but the body of the app's start under Robolectric:
 * the real TopStickersApplication and launcher MainActivity against the replacement server, optionally
 * opened with a deep link (-Dlaunch.link=https://link.sample.example/?p=<hash>) or, with -Dlaunch.onboarded=true,
 * past the first-run welcome screen; lets the screen settle
 * and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    private val outDir = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }

    @Test
    fun start() {
        LocalServer.ensureStarted()
        com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn.install()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // the host is online: Robolectric's network has no internet capability unless it is given one
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // -Dlaunch.onboarded=true: a later start, the welcome screen already dismissed
        if (System.getProperty("launch.onboarded") == "true") {
            GlobalContext.get().get<UserDataManager>().setOnboardingDidComplete(true)
        }
        val intent = Intent(context, MainActivity::class.java)
        System.getProperty("launch.link")?.takeIf { it.isNotBlank() }?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
        }
        // the native graphics runtime sets itself up on the first bitmap work: do that on this thread,
        // not on an image loader's background thread
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            settle(System.getProperty("launch.seconds", "8").toLong() * 1000)
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bmp))
                val f = File(outDir, "start.png")
                FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("launcher: wrote ${f.absolutePath} (${bmp.width}x${bmp.height})")
            }
        }
    }

    /** Runs the main looper while background work (network, Room) finishes. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }
}
