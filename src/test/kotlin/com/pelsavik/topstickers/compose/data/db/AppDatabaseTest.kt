package com.pelsavik.topstickers.compose.data.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.database.StickerPackDao
import app.database.StickerPackDao2
import app.model.PackDto
import app.model.StickerDto
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.compose.screens.explore.ExploreRepository
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import entity.PackInfoDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import com.pelsavik.topstickers.model.room.AppDatabase as OlderUiDatabase

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() = AndroidKeyStoreStandIn.install()

    @After
    fun tearDown() = stopKoin()

    /** The home lists fetched from the server are cached in Room and read back as the Explore data. */
    @Test
    fun homeListFromTheServerIsCachedAndReadBack() = runBlocking {
        LocalServer.ensureStarted()
        val repository = koin.get<ExploreRepository>()
        repository.fetchHomeCategories().getOrThrow()

        val data = repository.getHomeCategories().first()
        val hashes = (data.dynamicLists + data.categories).flatMap { it.packs }.map { it.hash }
        assertTrue("seed pack cats0001 in $hashes", "cats0001" in hashes)
        val cats = data.packsWithSample.first { it.pack.hash == "cats0001" }
        assertTrue(cats.stickers.isNotEmpty())
    }

    /** Tags and sample ids go through StickerConverters into one column and come back whole; the samples join their stickers. */
    @Test
    fun storedListsComeBackThroughTheConverters() = runBlocking(Dispatchers.IO) {
        val tags = listOf("cat, orange", "say \"hi\"", "çà")
        koin.get<StickerPackDao>().upsertPack(StickerDto(901, "h901", 0, "img/901.webp"))
        koin.get<StickerPackDao2>().insert(
            PackDto(9, "tops", "Nine", "tops", tags, 1, "Ana", "ana0hash", "h901", 1, null, false, listOf("901"))
        )
        val (pack, stickers) = koin.get<StickerPackDao2>().getByHash("h901").entries.single()
        assertEquals(tags, pack.tags)
        assertEquals(listOf("901"), pack.stickerSamples)
        assertEquals(listOf(901), stickers.map { it.id })

        // Explore's cache joins a pack to the stickers its samples name, not to ids whose digits they contain
        koin.get<StickerPackDao>().upsertPack(StickerDto(90, "h90", 0, "img/90.webp"))
        val samples = koin.get<StickerPackDao2>().observeAll().first().filterKeys { it.hash == "h901" }.values.single()
        assertEquals(listOf(901), samples.map { it.id })
    }

    /** The older UI's database and the app's database open the same TopStickersDB file, and each keeps its rows. */
    @Test
    fun olderUiAndComposeShareTheDatabaseFile() = runBlocking(Dispatchers.IO) {
        val app = koin.get<AppDatabase>()
        val userPacks = koin.get<UserStickerDao>()
        userPacks.insertUserPack(PackInfoDto(name = "mine", stickerCount = 3))

        // built as getAppDB builds it: its process-wide instance may still hold an earlier test's Application
        val older = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), OlderUiDatabase::class.java, "TopStickersDB").build()
        older.getDAO().insertStickerPack(UserStickerPackEntity(7, "old pack", 4))

        assertEquals(app.openHelper.writableDatabase.path, older.openHelper.writableDatabase.path)
        assertEquals(listOf("old pack"), older.getDAO().searchStickerPack("old%").map { it.name })
        assertEquals(listOf("mine"), userPacks.getAllUserPacks().map { it.name })
    }
}
