/*
 * Tests that the stored user token rides on backend calls, using the real Koin graph and
 * LocalServer. The first test logs in through AuthenticationViewModel and sees the package listing
 * change from 401 to a success. The second rebuilds the graph's OkHttpClient with an extra network
 * interceptor that records each outgoing request, then compares the Authorization header of two
 * calls. setUp installs AndroidKeyStoreStandIn and starts the server before any Koin lookup, and
 * tearDown stops Koin after each test.
 */
package app.api

import androidx.lifecycle.SavedStateHandle
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.pelsavik.topstickers.testing.awaitUntil
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class UserDataInterceptorTest {
    /**
     * A getter rather than a stored value, so each access reads the Koin instance started for the
     * current test.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        LocalServer.ensureStarted()
    }

    @After
    fun tearDown() = stopKoin()

    /** Logging in through the view model stores the token, and the next call to the backend carries it. */
    @Test
    fun loginStoresTheTokenThatTheNextCallSends() {
        val packages = koin.get<PackageService>()
        // Without a token the server answers 401, so the later success can only come from the
        // stored token.
        assertEquals(401, runBlocking { packages.listPackages() }.code())

        // The view model reads its mode from the "auth_mode" entry of its SavedStateHandle;
        // "login" selects the login form.
        val viewModel = koin.get<AuthenticationViewModel> { parametersOf(SavedStateHandle(mapOf("auth_mode" to "login"))) }
        viewModel.onLoginClicked("bruno@example.com", "secret2")
        val userData = koin.get<UserDataManager>()
        // onLoginClicked returns before the server answers, so the test polls until
        // UserDataManager reports a login.
        awaitUntil(what = "token stored") { userData.isLoggedIn }

        assertTrue(userData.userData.userToken.startsWith("Bearer "))
        assertTrue(runBlocking { packages.listPackages() }.isSuccessful)
    }

    /** A call marked NO_AUTHORIZATION leaves without any Authorization, even with a stored token. */
    @Test
    fun markedCallGoesOutWithoutTheToken() {
        koin.get<UserDataManager>().updateToken("Bearer stored")
        val sent = Collections.synchronizedList(mutableListOf<Request>())
        // Network interceptors run after the application interceptors, so each recorded request
        // holds the headers as actually sent.
        val client = koin.get<OkHttpClient>().newBuilder()
            .addNetworkInterceptor { chain -> sent += chain.request(); chain.proceed(chain.request()) }
            .build()
        // newBuilder keeps the graph's base URL and converters and only swaps in the recording
        // client.
        val users = koin.get<Retrofit>().newBuilder().client(client).build().create(UserService::class.java)

        // A fresh address per run keeps the server's answer from depending on earlier runs; only
        // the header is checked, not the response. execute() is synchronous, so sent[0] is this
        // call and sent[1] is refreshToken.
        users.resendConfirmation("nobody-${System.nanoTime()}@example.com").execute()
        users.refreshToken().execute()

        assertNull(sent[0].header("Authorization"))
        // The other call carries the stored value unchanged, which shows a token was present and
        // only the marked call dropped it.
        assertEquals("Bearer stored", sent[1].header("Authorization"))
    }
}
