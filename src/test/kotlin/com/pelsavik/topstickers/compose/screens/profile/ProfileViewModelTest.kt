/*
 * Drives the profile screen's view model end to end under Robolectric, against the local server
 * and Room. Packs are created either on the server with a raw multipart upload or in Room with
 * copied seed files. The tests then check that each pack is listed, that a click emits the
 * expected subroute, and that the opened page and the sticker content providers serve the seed
 * bytes. Koin's global context supplies every view model and manager. setUp subscribes to
 * navigation events before any click, and tearDown cancels that subscription and stops Koin so the
 * next test starts from a fresh graph.
 */
package com.pelsavik.topstickers.compose.screens.profile

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.compose.data.StickerUtility
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel
import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.PackViewModel
import com.pelsavik.topstickers.compose.screens.main.NavigationManager
import com.pelsavik.topstickers.compose.screens.profile.subroute.userpack.UserPackViewModel
import com.pelsavik.topstickers.compose.util.LoadingState
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.pelsavik.topstickers.model.bip.BipStickerContentProvider
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.pelsavik.topstickers.testing.awaitUntil
import app.settings.AppPreferences
import entity.PackInfoDto
import entity.UserSticker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import routes.NavigationEvent
import java.io.File
import java.util.concurrent.Executors

/** The profile's jobs through the real ProfileViewModel, the pack pages it opens, Room and the server. */
@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {
    /**
     * Seed directory whose 101.webp, 102.webp and tray.webp are uploaded or copied, then compared
     * byte for byte with what the providers serve.
     */
    private val seed = File(LocalServer.seedPacks, "1")
    /**
     * Subroutes in emission order. Tests compare the whole list, so a test that caused two
     * navigations would fail the equality even if the first route were right.
     */
    private val routes = mutableListOf<String>()
    /**
     * Unconfined runs the collect body right away on whichever thread emits, so routes grows
     * without any dispatcher having to be pumped.
     */
    private val collector = CoroutineScope(Dispatchers.Unconfined)

    @Before
    fun setUp() {
        // The server must be up before login or any view model fetches data.
        LocalServer.ensureStarted()
        // Registered before the first Koin lookup below, since the encrypted user preferences need
        // an "AndroidKeyStore" provider.
        AndroidKeyStoreStandIn.install()
        // Subscribed before any test clicks, so the single NavigateSubroute that onPackClicked
        // emits is not missed; the safe cast drops every other event kind.
        collector.launch {
            GlobalContext.get().get<NavigationManager>().events.collect { (it as? NavigationEvent.NavigateSubroute)?.let { e -> routes += e.route } }
        }
    }

    @After
    fun tearDown() {
        // Cancelled first so the collector stops using the NavigationManager before Koin is
        // stopped.
        collector.cancel()
        // Stopping Koin lets the next test's application start a new container instead of reusing
        // this one.
        stopKoin()
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Runs block on a fresh single-thread executor and waits on the future, so the work leaves the
     * calling thread while the result stays synchronous. An exception from block comes back
     * wrapped in an ExecutionException, and the executor is shut down either way.
     */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().let { ex ->
        try { ex.submit<T> { block() }.get() } finally { ex.shutdown() }
    }

    private fun logIn(email: String, password: String) {
        // The auth view model is built through Koin with auth_mode set to "login", the same
        // argument its route would supply.
        val auth: AuthenticationViewModel = GlobalContext.get().get { parametersOf(SavedStateHandle(mapOf("auth_mode" to "login"))) }
        auth.onLoginClicked(email, password, skipFeedback = true)
        // Login completes asynchronously, so this polls UserDataManager until the session flag
        // flips.
        awaitUntil(what = "login") { get<UserDataManager>().isLoggedIn }
    }

    /** A public pack of the logged-in user, made on the server by a plain multipart request. */
    private fun createServerPack(name: String) {
        // The one sticker file of the pack; the pack page later expects exactly one sticker.
        val sticker = File(seed, "101.webp").asRequestBody("image/webp".toMediaType())
        // Form body with a JSON "dto" part (name, category id 1, one tag), one sticker part and a
        // tray part.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("dto", null, """{"nome":"$name","categoria":{"id":1},"tags":["test"]}""".toRequestBody("application/json".toMediaType()))
            .addFormDataPart("stickers", "101.webp", sticker)
            .addFormDataPart("tray", "tray.webp", File(seed, "tray.webp").asRequestBody("image/webp".toMediaType()))
            .build()
        // The token comes from the current user state, so logIn must run before this call or the
        // header holds no valid token.
        val request = Request.Builder().url("${LocalServer.BASE}api/pacotes").post(body)
            .header("Authorization", get<UserDataManager>().userDataStateFlow.value.userToken).build()
        // The response body is the assertion message, so a rejected upload shows the server's
        // reason.
        OkHttpClient().newCall(request).execute().use { assertTrue(it.body?.string(), it.isSuccessful) }
    }

    @Test
    fun publicPackMadeOnTheServerIsListedAndOpens() {
        logIn("bruno@example.com", "secret2")
        // nanoTime keeps the name unique among packs earlier runs left on the same server, so the
        // name match below finds only this pack.
        val name = "Server pack ${System.nanoTime()}"
        createServerPack(name)

        val vm = get<ProfileViewModel>()
        // Called with the process lifecycle owner, as the screen would be on resume, before
        // waiting for the new pack to appear.
        vm.onResume(ProcessLifecycleOwner.get())
        awaitUntil(what = "public pack listed") { vm.currentUiState.userData.publicPacks.any { it.name == name } }
        val pack = vm.currentUiState.userData.publicPacks.first { it.name == name }
        assertTrue(pack.isPublic)

        vm.onPackClicked(pack)
        awaitUntil(what = "navigation") { routes.isNotEmpty() }
        // Public packs route by server hash; private packs route by Room id.
        assertEquals(listOf("profile/userpack/public/${pack.hash}"), routes)
        // Built with the same "hash" argument the route carries, as navigation would supply it.
        val page: PackViewModel = GlobalContext.get().get { parametersOf(SavedStateHandle(mapOf("hash" to pack.hash))) }
        awaitUntil(what = "pack page") { page.currentUiState.pack != null }
        assertEquals(name, page.currentUiState.pack!!.name)
        // One sticker, matching the single sticker part uploaded.
        assertEquals(1, page.currentUiState.stickers.size)
    }

    /** A private pack of two stickers (seed 101 and 102) saved in Room, opened from the profile on its user pack page. */
    private fun openPrivatePack(name: String): Pair<UserPackViewModel, File> {
        // Room inserts on a separate thread through io. The returned row id becomes the pack id
        // used for the directory and the route.
        val id = io {
            runBlocking {
                // stickerCount 2 matches the two UserSticker rows, at positions 0 and 1.
                get<UserStickerDao>().insertUserPackStickers(PackInfoDto(name = name, stickerCount = 2), listOf(UserSticker(position = 0), UserSticker(position = 1)))
            }
        }.toInt()
        // Sticker files are named by position, so 0.webp and 1.webp pair with the two rows.
        // overwrite covers a directory left from an earlier run with the same id.
        val dir = StickerUtility.getUserStickerDir(id)!!
        File(seed, "101.webp").copyTo(File(dir, "0.webp"), overwrite = true)
        File(seed, "102.webp").copyTo(File(dir, "1.webp"), overwrite = true)

        val vm = get<ProfileViewModel>()
        // No onResume here: the private list is expected to fill from Room alone.
        awaitUntil(what = "private pack listed") { vm.currentUiState.userData.privatePacks.any { it.name == name } }
        vm.onPackClicked(vm.currentUiState.userData.privatePacks.first { it.name == name })
        awaitUntil(what = "navigation") { routes.isNotEmpty() }
        // Private routes carry the Room id; for example, id 7 gives "profile/userpack/7".
        assertEquals(listOf("profile/userpack/$id"), routes)

        // The "id" argument is passed as a string, the form a route argument takes.
        val page: UserPackViewModel = GlobalContext.get().get { parametersOf(SavedStateHandle(mapOf("id" to id.toString()))) }
        awaitUntil(what = "user pack page") { page.currentUiState.loadingState == LoadingState.LOADED }
        return page to dir
    }

    @Test
    fun privatePackOpensOnTheUserPackPage() {
        val name = "Private ${System.nanoTime()}"
        val (page, dir) = openPrivatePack(name)
        assertEquals(name, page.currentUiState.pack!!.name)
        // Files come back in position order, matching the copies made for 0 and 1.
        assertEquals(listOf(File(dir, "0.webp"), File(dir, "1.webp")), page.currentUiState.stickers.map { it.file })
        assertTrue(page.currentUiState.enableAddStickerButton)

        // WhatsApp reads each listed sticker (two, the first repeated to three) through the provider
        val base = "content://com.pelsavik.topstickers.stickercontentprovider"
        // The same identifier the provider expects in its URIs, taken from the loaded pack.
        val packId = page.currentUiState.pack!!.getIdentifier(ApplicationProvider.getApplicationContext())
        val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
        // Column 0 of each row holds a sticker file name; rows are read until the cursor is
        // exhausted.
        val listed = resolver.query(Uri.parse("$base/stickers/$packId"), null, null, null, null)!!.use {
            generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
        }
        // Each name is opened through the stickers_asset path of the same pack.
        val read = listed.map { name ->
            resolver.openAssetFileDescriptor(Uri.parse("$base/stickers_asset/$packId/$name"), "r")!!.createInputStream().use { it.readBytes() }.toList()
        }
        // Bytes become lists because arrays compare by identity, while lists compare by content.
        assertEquals(listOf("101.webp", "102.webp", "101.webp").map { File(seed, it).readBytes().toList() }, read)
    }

    @Test
    fun bipReadsEveryStickerOfAPrivatePack() {
        // The returned page is unused. Opening the pack is what fills
        // BipStickerContentProvider.metadataJson, which is read next.
        openPrivatePack("Private ${System.nanoTime()}")

        // BiP reads each file its pack JSON lists through the provider, the way it imports a pack
        val stickers = BipStickerContentProvider.metadataJson!!.getJSONArray("stickers")
        val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
        // Every imageFile in the metadata is fetched, in order.
        val read = (0 until stickers.length()).map { i ->
            val file = stickers.getJSONObject(i).getString("imageFile")
            resolver.openAssetFileDescriptor(Uri.parse("content://com.pelsavik.topstickers.bipStickercontentprovider/$file"), "r")!!.createInputStream().use { it.readBytes() }.toList()
        }
        // Two files for two stickers, with no third entry like the one the other provider's list
        // adds.
        assertEquals(listOf("101.webp", "102.webp").map { File(seed, it).readBytes().toList() }, read)
    }

    @Test
    fun logoutEmptiesTheProfile() {
        // This account is expected to already have public packs on the server.
        logIn("ana@example.com", "secret1")
        val vm = get<ProfileViewModel>()
        vm.onResume(ProcessLifecycleOwner.get())
        // Waiting for a non-empty list proves the list was filled, so the empty list after logout
        // shows that logout cleared it.
        awaitUntil(what = "ana's public packs") { vm.currentUiState.userData.publicPacks.isNotEmpty() }

        vm.onLogoutClicked()
        // isLoggingOut returning to false marks the end of the logout work.
        awaitUntil(what = "logout") { !vm.currentUiState.isLoggingOut }
        val data = vm.currentUiState.userData
        assertFalse(get<UserDataManager>().isLoggedIn)
        // the name of private packs stays: the author name kept on the device
        assertEquals(get<AppPreferences>().getAuthorName(), data.userName)
        // After logout the profile data is no longer public, and the user id and public packs are
        // cleared.
        assertFalse(data.isPublic)
        assertEquals("", data.userId)
        assertEquals(emptyList<Any>(), data.publicPacks)
    }
}
