/*
 * Runs UploadBackupWorker's doWork directly and compares the latest backup on the Drive endpoint
 * before and after. setUp starts the local server, puts one private pack with a sticker file into
 * Room, and signs in to Drive through GoogleDriveRepository, so the worker has both something to
 * back up and an account to upload to. Only the auto-backup flag in UserDataManager differs
 * between the two tests. With it on, the worker succeeds, a new backup id appears and a backup
 * time is recorded. With it off, the worker fails and the last backup stays the same.
 */
package com.pelsavik.topstickers.compose.screens.backup.worker

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.pelsavik.topstickers.compose.data.StickerUtility
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.compose.screens.backup.GoogleDriveRepository
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.google.firebase.auth.FirebaseAuth
import entity.PackInfoDto
import entity.UserSticker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.Executors

/** The automatic backup: UploadBackupWorker run by WorkManager's test builder against the Drive endpoint. */
@RunWith(RobolectricTestRunner::class)
class UploadBackupWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val seed = File(LocalServer.seedPacks, "1")

    @Before
    fun setUp() {
        LocalServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        // The Room insert runs on another thread, and get() waits for the new pack id.
        val id = Executors.newSingleThreadExecutor().submit<Long> {
            runBlocking { get<UserStickerDao>().insertUserPackStickers(PackInfoDto(name = "Auto ${System.nanoTime()}", stickerCount = 1), listOf(UserSticker(position = 0))) }
        }.get()
        File(seed, "101.webp").copyTo(File(StickerUtility.getUserStickerDir(id.toInt()), "0.webp"), overwrite = true)
        // Signs in with an intent carrying an ID token extra; runBlocking waits for the sign-in to
        // finish before any test runs.
        runBlocking { get<GoogleDriveRepository>().getSignInResult(Intent().putExtra("com.google.android.gms.auth.api.identity.ID_TOKEN", "token")) }
    }

    @After
    fun tearDown() {
        // Ends the Drive sign-in made in setUp.
        FirebaseAuth.getInstance().signOut()
        stopKoin()
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Id of the newest backup on Drive, or null when the lookup fails or finds none.
     */
    private fun lastDriveBackupId(): String? = runBlocking { get<GoogleDriveRepository>().getLastDriveBackup().getOrNull()?.id }

    /**
     * Builds the worker with WorkManager's test builder and calls doWork directly, with no
     * scheduling or constraints; runBlocking waits for the suspend call.
     */
    private fun runWorker(): ListenableWorker.Result =
        runBlocking { TestListenableWorkerBuilder<UploadBackupWorker>(context).build().doWork() }

    @Test
    fun uploadsWhenAutoBackupIsOn() {
        val before = lastDriveBackupId()
        get<UserDataManager>().setAutoBackupOn(true)
        assertEquals(ListenableWorker.Result.success(), runWorker())
        val after = lastDriveBackupId()
        assertNotEquals(null, after)
        // A different id shows a new upload, not a backup already left there by another test.
        assertNotEquals(before, after)
        assertNotEquals("", get<UserDataManager>().lastBackupTime)
    }

    @Test
    fun doesNothingWhenAutoBackupIsOff() {
        val before = lastDriveBackupId()
        get<UserDataManager>().setAutoBackupOn(false)
        assertEquals(ListenableWorker.Result.failure(), runWorker())
        // The same id as before: nothing was uploaded.
        assertEquals(before, lastDriveBackupId())
        assertEquals("", get<UserDataManager>().lastBackupTime)
    }
}
