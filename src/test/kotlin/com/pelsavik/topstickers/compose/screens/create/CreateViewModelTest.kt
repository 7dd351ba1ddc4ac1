/*
 * Drives CreateViewModel instances from Koin through the steps the Create screen takes: adding
 * editor stickers, naming, setting visibility, category and tags, saving, editing and deleting. It
 * checks the results in Room, in the sticker folders and on the local server's pack list. A view
 * model gets its pack id through a SavedStateHandle: no id means a new pack, while a local pack's
 * numeric id or a public pack's hash opens that pack in edit mode. Public-pack tests log in first
 * through AuthenticationViewModel and read the server's state back through ProfileRepository.
 * Saving and server calls finish asynchronously, so each outcome is awaited with awaitUntil before
 * being asserted.
 */
package com.pelsavik.topstickers.compose.screens.create

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.shell.UserRoute
import app.sticker.ParseResult
import app.sticker.UserStickerPackResponse
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.GlobalMessageEventBus
import com.pelsavik.topstickers.compose.base.UiText
import com.pelsavik.topstickers.compose.data.StickerUtility
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.compose.data.domain.CommonCategory
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel
import com.pelsavik.topstickers.compose.screens.main.NavigationManager
import com.pelsavik.topstickers.compose.screens.profile.ProfileRepository
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.pelsavik.topstickers.testing.awaitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import messages.UiMessage
import org.junit.After
import org.junit.Assert.assertArrayEquals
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

/** The Create tab's jobs through the real CreateViewModel, Room, files and the replacement server. */
@RunWith(RobolectricTestRunner::class)
class CreateViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Seed pack 1; its 101.webp and 102.webp are the stickers the tests add.
     */
    private val seed = File(LocalServer.seedPacks, "1")

    @Before
    fun setUp() {
        LocalServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        // StickerUtility (a process-wide object) keeps the storage of the first app of the JVM: its
        // folders outlive a test, so none is left from an earlier one
        StickerUtility.listUserStickerDirs().forEach { it.deleteRecursively() }
    }

    /** The pack's folder as the app resolves it (files/user_stickers/<id>). */
    private fun packDir(id: Int) = StickerUtility.getUserStickerDir(id)!!

    @After
    fun tearDown() = stopKoin()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Resolves a new CreateViewModel with the pack id under the key "id" in its SavedStateHandle;
     * null starts a new, empty pack.
     */
    private fun viewModel(id: String? = null): CreateViewModel =
        GlobalContext.get().get { parametersOf(SavedStateHandle(mapOf("id" to id))) }

    /** A sticker as the editor leaves it: a 512x512 WebP in the cache named editor_*. */
    private fun editorSticker(seedName: String): File =
        File(context.cacheDir, "editor_${System.nanoTime()}.webp").also { File(seed, seedName).copyTo(it) }

    /** Blocking Room calls run off the main thread. */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().let { ex ->
        try { ex.submit<T> { block() }.get() } finally { ex.shutdown() }
    }

    /**
     * Logs in through an AuthenticationViewModel in login mode, skipping UI feedback, then waits
     * until UserDataManager holds a user token.
     */
    private fun logIn(email: String, password: String) {
        val auth: AuthenticationViewModel = GlobalContext.get().get { parametersOf(SavedStateHandle(mapOf("auth_mode" to "login"))) }
        auth.onLoginClicked(email, password, skipFeedback = true)
        awaitUntil(what = "login") { get<UserDataManager>().userDataStateFlow.value.hasUserToken() }
    }

    /**
     * The logged-in user's public packs as the server lists them; getOrThrow rethrows a failed
     * request, and the cast throws if the response is not a list.
     */
    private fun serverPacks(): List<UserStickerPackResponse.UserStickerPackData> = runBlocking {
        (get<ProfileRepository>().getUserPublicStickerPacks().getOrThrow() as UserStickerPackResponse.UserStickerPackListData)
            .stickerPackList
    }

    /**
     * First pack in Room with exactly this name, or null. Names carry a nanoTime suffix, so one
     * test's pack is not mistaken for another's.
     */
    private fun localPack(name: String) = io { get<UserStickerDao>().getAllUserPacks().firstOrNull { it.name == name } }

    /** Creates a public pack through the screen's steps and returns it as the server lists it. */
    private fun createPublicPack(name: String): UserStickerPackResponse.UserStickerPackData {
        // This account may publish, unlike the one the resend test logs in with, which is offered
        // the confirmation mail instead.
        logIn("ana@example.com", "secret1")
        val vm = viewModel()
        // The view model reads the login state on resume, which the next line waits for.
        vm.onResume(ProcessLifecycleOwner.get())
        awaitUntil(what = "logged-in state") { vm.currentUiState.isUserLoggedIn }
        vm.onStickerCreated(editorSticker("101.webp").path, false)
        vm.onStickerCreated(editorSticker("102.webp").path, false)
        vm.updatePackName(name)
        // Visibility, category and tags are set within the pack options dialog, which is opened
        // first and dismissed before saving.
        vm.onPackOptionsClicked()
        vm.onChangedPackVisibility(true)
        // Going public is checked against the account asynchronously, so the flag is awaited
        // rather than read at once.
        awaitUntil(what = "public visibility") { vm.currentUiState.currentPackState.isPublic }
        vm.onCategoryChosen(CommonCategory.Animals)
        // Space-separated tags; the server lists them as "cat" and "kitten", as
        // publicPackIsCreatedOnTheServer asserts.
        vm.onTagsSubmitted("cat kitten")
        vm.onPackOptionsDialogDismissed()
        vm.onSaveClicked(context)
        // The pack counts as created once the server lists it under its name.
        awaitUntil(what = "pack in pacotes/list") { serverPacks().any { it.name == name } }
        return serverPacks().first { it.name == name }
    }

    /** Saves a one-sticker private pack through the screen's steps; returns its id and a Create screen editing it. */
    private fun savePrivatePackAndOpenIt(name: String): Pair<Int, CreateViewModel> {
        val vm = viewModel()
        vm.onStickerCreated(editorSticker("101.webp").path, false)
        vm.updatePackName(name)
        // A private pack needs no login. The Room row and the sticker file are awaited separately,
        // since one appearing does not show the other is there.
        vm.onSaveClicked(context)
        awaitUntil(what = "saved pack") { localPack(name) != null }
        val id = localPack(name)!!.id
        awaitUntil(what = "sticker file") { File(packDir(id), "0.webp").exists() }

        // Opens the saved pack by its Room id under "id"; isEditMode becoming true shows that the
        // pack was loaded.
        val edit = viewModel(id.toString())
        awaitUntil(what = "pack loaded") { edit.currentUiState.isEditMode }
        return id to edit
    }

    @Test
    fun privatePackWithTwoStickersIsSavedInRoomWithItsFiles() {
        val name = "Private ${System.nanoTime()}"
        val first = editorSticker("101.webp")
        val second = editorSticker("102.webp")
        val vm = viewModel()
        vm.onStickerCreated(first.path, false)
        vm.onStickerCreated(second.path, false)
        vm.updatePackName(name)
        // Two stickers and a non-blank name are enough to enable Save.
        assertTrue(vm.currentUiState.enableSave)
        vm.onSaveClicked(context)

        awaitUntil(what = "saved pack") { localPack(name) != null }
        val pack = localPack(name)!!
        val stickers = io { get<UserStickerDao>().getStickersByPack(pack.id).values.single() }
        // Stickers take positions in the order they were created.
        assertEquals(listOf(0, 1), stickers.map { it.position })
        val dir = packDir(pack.id)
        // The Room row alone does not show the files are complete, so the test waits until the
        // second file has its seed's full length before comparing bytes.
        awaitUntil(what = "sticker files") { File(dir, "1.webp").length() == File(seed, "102.webp").length() }
        assertArrayEquals(File(seed, "101.webp").readBytes(), File(dir, "0.webp").readBytes())
        assertArrayEquals(File(seed, "102.webp").readBytes(), File(dir, "1.webp").readBytes())
    }

    @Test
    fun editingAPrivatePackKeepsItsId() {
        val name = "Local ${System.nanoTime()}"
        val (id, edit) = savePrivatePackAndOpenIt(name)
        val dir = packDir(id)
        val renamed = "Renamed ${System.nanoTime()}"
        // a new name alone is a change to save
        edit.updatePackName(renamed)
        assertTrue(edit.currentUiState.enableSave)
        // In edit mode, a new sticker is appended to the existing one, at position 1.
        edit.onStickerCreated(editorSticker("102.webp").path, false)
        edit.updatePackName(renamed)
        assertTrue(edit.currentUiState.enableSave)
        val routes = mutableListOf<String>()
        // Subscribes before saving, so the navigation event sent on save is recorded; only
        // subroute events are kept.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch {
            get<NavigationManager>().events.collect { (it as? NavigationEvent.NavigateSubroute)?.let { e -> routes += e.route } }
        }
        edit.onSaveClicked(context)

        // after an edit the app goes back to the profile's page, not to an empty Create tab
        awaitUntil(what = "back to the profile") { UserRoute.route in routes }
        collector.cancel()
        awaitUntil(what = "renamed pack") { localPack(renamed) != null }
        // The same id after the rename: the edit updated the existing row rather than inserting a
        // new pack.
        assertEquals(id, localPack(renamed)!!.id)
        assertEquals(listOf(0, 1), io { get<UserStickerDao>().getStickersByPack(id).values.single() }.map { it.position })
        awaitUntil(what = "second file") { File(dir, "1.webp").length() == File(seed, "102.webp").length() }
        // The first sticker's file is left as it was by the edit.
        assertArrayEquals(File(seed, "101.webp").readBytes(), File(dir, "0.webp").readBytes())
    }

    @Test
    fun emptyNameKeepsSaveDisabled() {
        val vm = viewModel()
        vm.onStickerCreated(editorSticker("101.webp").path, false)
        // Stickers without a name keep Save disabled, and a blank name counts as none.
        assertFalse(vm.currentUiState.enableSave)
        vm.updatePackName("   ")
        assertFalse(vm.currentUiState.enableSave)
        vm.updatePackName("Cats")
        assertTrue(vm.currentUiState.enableSave)
    }

    @Test
    fun publicPackIsCreatedOnTheServer() {
        val name = "Public ${System.nanoTime()}"
        val pack = createPublicPack(name)
        assertEquals(2, pack.stickers.size)
        assertEquals(listOf("cat", "kitten"), pack.tags)
        // The server reports the category by id, which equals the category's code as a Long.
        assertEquals(CommonCategory.Animals.code.toLong(), pack.category.id)
    }

    @Test
    fun editingAPublicPackKeepsItsId() {
        val pack = createPublicPack("Edit ${System.nanoTime()}")
        // A public pack is opened by its hash rather than its numeric id.
        val vm = viewModel(pack.hash)
        awaitUntil(what = "pack loaded") { vm.currentUiState.isEditMode }
        val renamed = "Renamed ${System.nanoTime()}"
        vm.updatePackName(renamed)
        // Removes the last of its two stickers, so one should remain on the server.
        vm.onStickerRemoved(vm.currentUiState.currentPackState.stickers.last())
        vm.onSaveClicked(context)

        awaitUntil(what = "renamed pack") { serverPacks().any { it.name == renamed } }
        val edited = serverPacks().first { it.name == renamed }
        // The same server id after the edit: the pack was updated in place.
        assertEquals(pack.id, edited.id)
        assertEquals(1, edited.stickers.size)
    }

    @Test
    fun makingAPublicPackPrivateKeepsItOnTheDeviceAndRemovesItFromTheServer() {
        val name = "Back home ${System.nanoTime()}"
        val pack = createPublicPack(name)
        val vm = viewModel(pack.hash)
        // Both edit mode and the logged-in state are awaited before visibility changes.
        vm.onResume(ProcessLifecycleOwner.get())
        awaitUntil(what = "pack loaded") { vm.currentUiState.isEditMode && vm.currentUiState.isUserLoggedIn }
        vm.onPackOptionsClicked()
        vm.onChangedPackVisibility(false)
        awaitUntil(what = "private visibility") { !vm.currentUiState.currentPackState.isPublic }
        vm.onPackOptionsDialogDismissed()
        vm.onSaveClicked(context)

        // Going private removes the pack from the server and keeps a Room copy with both stickers,
        // whose files are downloaded into the pack's folder.
        awaitUntil(what = "pack off the server") { serverPacks().none { it.id == pack.id } }
        val local = localPack(name)!!
        assertEquals(2, io { get<UserStickerDao>().getStickersByPack(local.id).values.single() }.size)
        val dir = packDir(local.id)
        awaitUntil(what = "downloaded stickers") { File(dir, "0.webp").isFile && File(dir, "1.webp").isFile }
        assertArrayEquals(File(seed, "101.webp").readBytes(), File(dir, "0.webp").readBytes())
    }

    @Test
    fun anUnconfirmedUserIsOfferedTheConfirmationMailInsteadOfAPublicPack() {
        val messages = mutableListOf<UiMessage>()
        // Collects every bus message into messages, starting before the login.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { get<GlobalMessageEventBus>().events.collect { messages += it } }
        logIn("carla@example.com", "secret3")
        val vm = viewModel()
        vm.onResume(ProcessLifecycleOwner.get())
        awaitUntil(what = "logged-in state") { vm.currentUiState.isUserLoggedIn }
        vm.onPackOptionsClicked()
        vm.onChangedPackVisibility(true)
        // For this account, asking for public visibility opens the resend dialog and leaves the
        // pack private.
        awaitUntil(what = "resend dialog") { vm.currentUiState.showResendConfirmEmailDialog }
        assertFalse(vm.currentUiState.currentPackState.isPublic)

        vm.onResendEmailConfirmationClicked()
        awaitUntil(what = "mail sent") {
            messages.any { (it.message as? UiText.ResourceText)?.resId == R.string.create_resend_email_dialog_resend_mail_success }
        }
        collector.cancel()
    }

    @Test
    fun deleteRemovesAPublicPackFromTheServer() {
        val pack = createPublicPack("Delete ${System.nanoTime()}")
        val vm = viewModel(pack.hash)
        awaitUntil(what = "pack loaded") { vm.currentUiState.isEditMode }
        vm.onDeleteClicked()
        vm.onConfirmDelete(context, true)
        awaitUntil(what = "pack gone") { serverPacks().none { it.id == pack.id } }
        // a second delete is refused, and the server's error body comes back as an Error
        assertTrue(runBlocking { get<CreateRepository>().deletePack(pack.id.toInt(), true) }.getOrThrow() is ParseResult.Error)
    }

    @Test
    fun deleteRemovesAPrivatePackAndItsFiles() {
        val name = "Gone ${System.nanoTime()}"
        val (id, edit) = savePrivatePackAndOpenIt(name)
        val dir = packDir(id)
        edit.onDeleteClicked()
        edit.onConfirmDelete(context, true)
        // Deleting a private pack removes its Room row, its stickers and its folder on disk.
        awaitUntil(what = "pack and files deleted") { localPack(name) == null && !dir.exists() }
        assertTrue(io { get<UserStickerDao>().getStickersByPack(id) }.isEmpty())
    }
}
