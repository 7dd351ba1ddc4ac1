/*
 * Drives BackupViewModel from the Koin graph against the local server, and checks what it does
 * through Robolectric's shadows, WorkManager's test instance and the files it writes. setUp starts
 * the server, installs AndroidKeyStoreStandIn and subscribes to the global message bus, so every
 * resource-id message the view model posts lands in messages. tearDown cancels that subscription,
 * signs out of FirebaseAuth and stops Koin, so the next test starts with no signed-in user and a
 * fresh graph. Tests that need a backup first insert a private pack with privatePack. They then
 * read the produced file through backupFile and compare its bytes with what was shared, uploaded
 * or downloaded.
 */
package com.pelsavik.topstickers.compose.screens.backup

import android.content.Intent
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.pelsavik.topstickers.compose.screens.backup.data.AutoBackupTime
import com.pelsavik.topstickers.legacy.model.UserDataManager
import java.util.concurrent.TimeUnit
import app.backup.drive.DriveBackupAction
import app.store.StickerStorage
import drive.DriveState
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.GlobalMessageEventBus
import com.pelsavik.topstickers.compose.data.StickerUtility
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.pelsavik.topstickers.testing.awaitUntil
import com.pelsavik.topstickers.utils.DefaultDirectories
import com.google.firebase.auth.FirebaseAuth
import entity.PackInfoDto
import entity.UserSticker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.Executors

/** The backup screen's jobs through the real BackupViewModel: the backup file to share, the automatic backup's schedule, and the Drive backup (sign in, upload now, find the last backup, download it to restore). */
@RunWith(RobolectricTestRunner::class)
class BackupViewModelTest {
    /**
     * Seed pack folder "1" under the local server's seed directory; its 101.webp gives privatePack
     * a real sticker file.
     */
    private val seed = File(LocalServer.seedPacks, "1")
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Resource ids of each ResourceText message the bus emits while a test runs; other UiText
     * kinds are dropped. The upload test expects exactly one, the success message.
     */
    private val messages = mutableListOf<Int>()
    /**
     * Unconfined, so the collector starts running at launch and appends each message on the
     * emitting thread, with no dispatcher of its own to wait for.
     */
    private val collector = CoroutineScope(Dispatchers.Unconfined)

    @Before
    fun setUp() {
        LocalServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        // Launched after Koin is up, since GlobalContext.get() needs a started graph, and before
        // any action, so no message of the test is missed.
        collector.launch {
            GlobalContext.get().get<GlobalMessageEventBus>().messageFlow.collect { m ->
                (m.message as? com.pelsavik.topstickers.compose.base.UiText.ResourceText)?.let { messages += it.resId }
            }
        }
    }

    @After
    fun tearDown() {
        collector.cancel()
        // Ends the Drive sign-in made in the upload test so it does not carry into the next test.
        FirebaseAuth.getInstance().signOut()
        stopKoin()
    }

    /**
     * Resolves a dependency from the Koin graph the app started; the type comes from the call
     * site.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** One private pack in Room with its sticker file: a backup needs at least one. */
    private fun privatePack() = Executors.newSingleThreadExecutor().submit<Long> {
        // Room's blocking insert runs on its own single-thread executor, off the test thread, and
        // get() waits for the new pack id. The nanoTime suffix keeps pack names apart across
        // tests. The seed file is then copied into that id's sticker folder as 0.webp, matching
        // the sticker at position 0.
        runBlocking { get<UserStickerDao>().insertUserPackStickers(PackInfoDto(name = "Backup ${System.nanoTime()}", stickerCount = 1), listOf(UserSticker(position = 0))) }
    }.get().let { id -> File(seed, "101.webp").copyTo(File(StickerUtility.getUserStickerDir(id.toInt()), "0.webp"), overwrite = true) }

    /**
     * backup.tsspc in the storage's cache directory: the file the view model writes before sharing
     * or uploading, read back here to compare bytes.
     */
    private fun backupFile() = File(get<StickerStorage>().baseDirectory(DefaultDirectories.CACHE), "backup.tsspc")

    @Test
    fun manualBackupFileIsOfferedToShare() {
        privatePack()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        get<BackupViewModel>().onCreateManualBackupClicked(activity)
        // The share starts asynchronously; peek leaves the intent queued so the next line can take
        // it.
        awaitUntil(what = "share chooser") { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent is a chooser; the actual send intent sits in its EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        val shared = activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // The stream behind the shared Uri must equal the cached backup file byte for byte.
        assertArrayEquals(backupFile().readBytes(), shared)
    }

    @Test
    fun autoBackupIntervalSchedulesTheWorkerAndOffCancelsIt() {
        // Installs WorkManager's test instance, which WorkManager.getInstance returns from then
        // on, so enqueued work can be queried without real scheduling.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val vm = get<BackupViewModel>()
        // single(): the unique work name holds one WorkInfo. Choosing OFF cancels that work rather
        // than dropping the entry, so the same entry is read again with state CANCELLED.
        fun work() = WorkManager.getInstance(context).getWorkInfosForUniqueWork(BackupViewModel.BACKUP_WORK_NAME).get().single()

        vm.onBackupDialogTimeChosen(AutoBackupTime.WEEKLY)
        assertEquals(WorkInfo.State.ENQUEUED, work().state)
        // WEEKLY gives a 7-day period: 7 × 86,400,000 = 604,800,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(7), work().periodicityInfo!!.repeatIntervalMillis)
        assertEquals(true, get<UserDataManager>().isAutoBackupOn)

        vm.onBackupDialogTimeChosen(AutoBackupTime.OFF)
        assertEquals(WorkInfo.State.CANCELLED, work().state)
        assertEquals(false, get<UserDataManager>().isAutoBackupOn)
    }

    @Test
    fun uploadIsFoundAsTheLastBackupAndDownloadsToTheSameBytes() {
        privatePack()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = get<BackupViewModel>()

        // A sign-in result shaped as the Identity API returns it, carrying an ID token extra under
        // that API's key.
        vm.onEvent(DriveBackupAction.OnSignInResult(Intent().putExtra("com.google.android.gms.auth.api.identity.ID_TOKEN", "token")))
        // The account email and an Authorized Drive state must both be in the UI state before
        // uploading.
        awaitUntil(what = "sign-in") { vm.currentUiState.hasUserEmail && vm.currentUiState.driveState == DriveState.Authorized }

        vm.onBackupNowClicked(activity)
        // The end of the upload is seen only through the message bus.
        awaitUntil(what = "upload") { messages.isNotEmpty() }
        assertEquals(listOf(R.string.global_success), messages)
        // The uploaded file is the cached backup file; its bytes are what the download must
        // reproduce.
        val uploaded = backupFile().readBytes()
        // After an upload, the last Drive backup is found, which turns the Restore button on.
        assertEquals(true, vm.currentUiState.showRestoreButton)

        vm.onRestoreBackupClicked(activity)
        awaitUntil(what = "download") { shadowOf(activity).peekNextStartedActivity() != null }
        val restore = shadowOf(activity).nextStartedActivity
        // Restoring downloads the backup and opens RestoreBackupActivity with the downloaded
        // file's path as its data.
        assertEquals(RestoreBackupActivity::class.java.name, restore.component!!.className)
        assertArrayEquals(uploaded, File(restore.data!!.path!!).readBytes())
    }
}
