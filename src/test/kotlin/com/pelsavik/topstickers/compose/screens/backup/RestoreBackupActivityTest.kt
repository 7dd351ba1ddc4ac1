/*
 * Builds two private packs with seed stickers and makes a real backup file through
 * BackupRepository. It then wipes Room and the sticker folders, opens RestoreBackupActivity on
 * that file, and presses Restore through its view model. The check covers the whole round trip:
 * pack names, sticker counts and each sticker's bytes in position order. Room work goes through io
 * so that blocking DAO calls leave the test thread, and setUp deletes every user sticker folder
 * first because those folders outlive a test.
 */
package com.pelsavik.topstickers.compose.screens.backup

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.compose.screens.MainActivity
import com.pelsavik.topstickers.compose.data.StickerUtility
import com.pelsavik.topstickers.compose.data.db.AppDatabase
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.awaitUntil
import entity.PackInfoDto
import entity.UserSticker
import kotlinx.coroutines.runBlocking
import com.pelsavik.topstickers.testing.LocalServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** A backup file made by BackupRepository, opened in RestoreBackupActivity as its intent data, is restored into an empty database. */
@RunWith(RobolectricTestRunner::class)
class RestoreBackupActivityTest {
    /**
     * Root of the seed packs; its subfolders 1 and 2 hold the stickers of the two packs.
     */
    private val seed = LocalServer.seedPacks

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        // Removes sticker folders left by other tests, so only this test's packs go into the
        // backup.
        StickerUtility.listUserStickerDirs().forEach { it.deleteRecursively() }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Runs the block on a fresh single-thread executor, waits for its result, and shuts the
     * executor down even when the block throws; get() rethrows such a failure wrapped in an
     * ExecutionException.
     */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().let { ex ->
        try { ex.submit<T> { block() }.get() } finally { ex.shutdown() }
    }

    /** A private pack in Room with the given seed stickers as its files; returns the files' bytes. */
    private fun privatePack(name: String, stickers: List<File>): List<ByteArray> {
        // The DAO returns the new pack id as a Long; the sticker folder lookup takes an Int.
        val id = io {
            runBlocking {
                get<UserStickerDao>().insertUserPackStickers(
                    PackInfoDto(name = name, stickerCount = stickers.size),
                    stickers.indices.map { UserSticker(position = it) })
            }
        }.toInt()
        val dir = StickerUtility.getUserStickerDir(id)!!
        // File i is named i.webp, matching the UserSticker with position i.
        stickers.forEachIndexed { i, f -> f.copyTo(File(dir, "$i.webp"), overwrite = true) }
        // Bytes are read from the seed files, which the copies equal; index i is sticker i.
        return stickers.map { it.readBytes() }
    }

    @Test
    fun backupOfTwoPrivatePacksRestoresBothWithTheirStickers() {
        val first = privatePack("Cats", listOf(File(seed, "1/101.webp"), File(seed, "1/102.webp")))
        val second = privatePack("Balls", listOf(File(seed, "2/201.webp"), File(seed, "2/202.webp"), File(seed, "2/203.webp")))
        // The backup is taken while both packs and their files exist; a null result fails here
        // with a NullPointerException.
        val backup = runBlocking { get<BackupRepository>().createBackupGetFile() }!!
        // an empty database and no sticker folders
        io { get<AppDatabase>().clearAllTables() }
        // Sticker files go too, so any restored bytes can only come from the backup.
        StickerUtility.listUserStickerDirs().forEach { it.deleteRecursively() }

        // The backup reaches the activity as a file Uri in the intent's data.
        val intent = Intent(ApplicationProvider.getApplicationContext(), RestoreBackupActivity::class.java).setData(Uri.fromFile(backup))
        val activity = Robolectric.buildActivity(RestoreBackupActivity::class.java, intent).setup().get()
        // Finds the activity's RestoreBackupViewModel among the entries of its ViewModelStore;
        // single() fails if there is none or more than one.
        val vm = activity.viewModelStore.keys().map { activity.viewModelStore.get(it) }.filterIsInstance<RestoreBackupViewModel>().single()
        awaitUntil(what = "backup read") { !vm.currentUiState.isLoading }
        // packCount is a string in the UI model; two packs were backed up.
        assertEquals("2", vm.currentUiState.restoreBackupUiModel.packCount)
        // the screen's Restore button
        vm.onClickedRestoreBackup()
        awaitUntil(what = "main screen opened") { shadowOf(activity).peekNextStartedActivity() != null }
        // Once the restore is done, the activity starts MainActivity and finishes itself.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // Maps each restored pack's name to its stickers sorted by position, so index i lines up
        // with the i-th seed file's bytes.
        val restored = io { get<UserStickerDao>().getPackStickerMap() }.entries.associate { it.key.name to it.value.sortedBy { s -> s.position } }
        assertEquals(setOf("Cats", "Balls"), restored.keys)
        for ((name, bytes) in listOf("Cats" to first, "Balls" to second)) {
            val stickers = restored.getValue(name)
            assertEquals(bytes.size, stickers.size)
            stickers.forEachIndexed { i, s -> assertArrayEquals("$name sticker $i", bytes[i], s.file.readBytes()) }
        }
    }
}
