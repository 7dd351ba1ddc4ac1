/*
 * Drives the AuthenticationViewModel from Koin against LocalServer through login, registration,
 * password change, recovery and the form checks. Every message posted on GlobalMessageEventBus is
 * resolved to text and appended to messages, so tests can assert exactly what the user would see.
 * Tests wait on the view model's UI state, on UserDataManager's stored data or on that list.
 * register() creates a user with a unique address each time, so each test works against its own
 * server-side account.
 */
package com.pelsavik.topstickers.compose.screens.authentication

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.compose.base.GlobalMessageEventBus
import com.pelsavik.topstickers.compose.screens.profile.ProfileViewModel
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.pelsavik.topstickers.testing.awaitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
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
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** Log in, register, change password and the form checks through the real AuthenticationViewModel and server. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val messages = mutableListOf<String>()
    /**
     * With Unconfined the collector runs in the emitting thread, so a message is in the list as
     * soon as it is emitted, with no looper to drive.
     */
    private val collector = CoroutineScope(Dispatchers.Unconfined)

    @Before
    fun setUp() {
        LocalServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        // Collects from the bus of this test's Koin graph until tearDown cancels the scope.
        collector.launch { GlobalContext.get().get<GlobalMessageEventBus>().messageFlow.collect { messages += it.message.resolve(context) } }
    }

    @After
    fun tearDown() {
        // The collection ends before Koin is stopped, so it does not outlive the graph whose bus
        // it reads.
        collector.cancel()
        stopKoin()
    }

    /**
     * A getter, so each access reads the UserDataManager of the current graph.
     */
    private val user get() = GlobalContext.get().get<UserDataManager>()

    /**
     * mode.key goes under "auth_mode", the entry the view model takes its starting mode from.
     */
    private fun viewModel(mode: AuthenticationMode): AuthenticationViewModel =
        GlobalContext.get().get { parametersOf(SavedStateHandle(mapOf("auth_mode" to mode.key))) }

    private fun logIn(email: String, password: String) {
        val vm = viewModel(AuthenticationMode.LOGIN)
        vm.onLoginClicked(email, password)
        awaitUntil(what = "login answer") { !vm.currentUiState.isLoadingResponse }
    }

    /** Registers a new (unconfirmed) user through the view model; the silent login keeps its token. */
    private fun register(email: String, password: String) {
        val vm = viewModel(AuthenticationMode.REGISTER)
        vm.onRegisterClicked("Tester", email, password)
        // Waits for the stored e-mail as well, so the silent login's data is in UserDataManager
        // before the test goes on.
        awaitUntil(what = "registration") { vm.currentUiState.successfulRegistration && user.userDataStateFlow.value.email == email }
    }

    @Test
    fun loginOfAKnownUserStoresTheTokenAndShowsTheProfile() {
        // what OkHttp logs (through java.util.logging here) while the release build logs in
        val logged = mutableListOf<String>()
        // A handler on the root java.util.logging logger receives the records logged through
        // java.util.logging, OkHttp's included.
        val logHandler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger("").addHandler(logHandler)
        try {
            logIn("ana@example.com", "secret1")
        } finally {
            // Removed in finally so the handler does not leak into later tests even when the login
            // throws.
            Logger.getLogger("").removeHandler(logHandler)
        }
        val stored = user.userDataStateFlow.value
        // Checked after the login, so the search covers the real token string as well as the
        // password.
        assertFalse(logged.any { "secret1" in it || stored.userToken in it })
        assertTrue(stored.hasUserToken())
        assertEquals("ana@example.com", stored.email)
        assertTrue(user.isLoggedIn)

        val profile = GlobalContext.get().get<ProfileViewModel>()
        // The profile fills asynchronously; the test waits until the profile's data has arrived
        // before comparing its fields.
        awaitUntil(what = "profile of the user") { profile.currentUiState.userData.isPublic }
        assertEquals(stored.name, profile.currentUiState.userData.userName)
        // The profile holds the numeric user id as a string.
        assertEquals(stored.userId.toString(), profile.currentUiState.userData.userId)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStoresNothing() {
        logIn("ana@example.com", "wrong-password")
        awaitUntil(what = "error message") { messages.isNotEmpty() }
        // The exact list shows that a single message was posted, carrying the server's text.
        assertEquals(listOf("Wrong e-mail or password"), messages)
        assertFalse(user.isLoggedIn)
    }

    @Test
    fun registeredUserCanLogInAgain() {
        val email = "reg${System.nanoTime()}@example.com"
        register(email, "first-pass")
        // Clearing drops the stored token, so the next login must succeed on its own.
        user.clear()
        assertFalse(user.isLoggedIn)

        logIn(email, "first-pass")
        assertTrue(user.userDataStateFlow.value.hasUserToken())
        assertEquals(email, user.userDataStateFlow.value.email)
    }

    @Test
    fun changedPasswordIsTheOneThatLogsIn() {
        val email = "chg${System.nanoTime()}@example.com"
        register(email, "old-pass1")
        val vm = viewModel(AuthenticationMode.CHANGE_PASSWORD)
        // Changes the password of the user registered just above, whose session is still stored.
        vm.onChangePasswordClicked("old-pass1", "new-pass2")
        awaitUntil(what = "password change") { !vm.currentUiState.isLoadingResponse && messages.isNotEmpty() }
        assertEquals(listOf(context.getString(com.pelsavik.topstickers.R.string.global_success)), messages)
        user.clear()
        messages.clear()

        logIn(email, "old-pass1")
        // A refused login leaves nothing stored, so isLoggedIn stays false after the old password.
        assertFalse(user.isLoggedIn)
        logIn(email, "new-pass2")
        assertEquals(email, user.userDataStateFlow.value.email)
        assertTrue(user.userDataStateFlow.value.hasUserToken())
    }

    @Test
    fun registeringATakenEmailShowsTheServersMessage() {
        val vm = viewModel(AuthenticationMode.REGISTER)
        vm.onRegisterClicked("Another Ana", "ana@example.com", "secret9")
        awaitUntil(what = "refusal") { messages.isNotEmpty() && !vm.currentUiState.isLoadingResponse }
        assertEquals(listOf("This e-mail is already registered"), messages)
        assertFalse(vm.currentUiState.successfulRegistration)
        assertFalse(user.isLoggedIn)
    }

    @Test
    fun recoverPasswordConfirmsAKnownEmailAndShowsTheServersMessageForAnUnknownOne() {
        val email = "rec${System.nanoTime()}@example.com"
        register(email, "pass-one")
        val vm = viewModel(AuthenticationMode.RECOVER_PASSWORD)
        vm.onRecoverPasswordClicked(email)
        awaitUntil(what = "recover") { vm.currentUiState.successfulRecoverEmail }
        // Dismissing the success returns the view model to LOGIN mode.
        vm.onRecoverSuccessDismissed()
        assertEquals(AuthenticationMode.LOGIN, vm.currentUiState.authenticationMode)

        // The same view model is reused; returning to recovery must not keep the earlier success,
        // as the final assertion checks.
        vm.onForgotPasswordClicked()
        vm.onRecoverPasswordClicked("nobody${System.nanoTime()}@example.com")
        awaitUntil(what = "refusal") { messages.isNotEmpty() }
        assertEquals(listOf("No user with this e-mail"), messages)
        assertFalse(vm.currentUiState.successfulRecoverEmail)
    }

    @Test
    fun formsRefuseAnEmptyEmail() {
        val vm = viewModel(AuthenticationMode.LOGIN)
        vm.onLoginFieldsChanged("", "secret1")
        // The map is keyed by mode; !! fails the test if a mode has no entry.
        assertFalse(vm.currentUiState.enableButtonState[AuthenticationMode.LOGIN]!!)
        vm.onLoginFieldsChanged("ana@example.com", "secret1")
        assertTrue(vm.currentUiState.enableButtonState[AuthenticationMode.LOGIN]!!)

        vm.onRecoverPasswordFieldChanged("")
        assertFalse(vm.currentUiState.enableButtonState[AuthenticationMode.RECOVER_PASSWORD]!!)
        // An empty e-mail keeps the register button off, even with a name and a seven-character
        // password.
        vm.onRegisterFieldsChanged("Ana", "", "", "secret1")
        assertFalse(vm.currentUiState.enableButtonState[AuthenticationMode.REGISTER]!!)
    }
}
