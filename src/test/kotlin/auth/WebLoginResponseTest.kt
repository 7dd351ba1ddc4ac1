/*
 * Calls AuthenticationRepository.login against LocalServer and checks which WebLoginResponse
 * variant each answer becomes. Both logins return a successful Result; a refusal arrives as a
 * ResponseError value, not as a failure that getOrThrow would throw.
 */
package auth

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationRepository
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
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

@RunWith(RobolectricTestRunner::class)
class WebLoginResponseTest {
    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        LocalServer.ensureStarted()
    }

    @After
    fun tearDown() = stopKoin()

    /** An unconfirmed user still gets a token (marked unconfirmed); a wrong password gives the server's message. */
    @Test
    fun unconfirmedAndRefusedLoginsAreToldApart() = runBlocking {
        val repository = GlobalContext.get().get<AuthenticationRepository>()

        // The cast fails the test with a ClassCastException if any other variant comes back.
        val unconfirmed = repository.login("carla@example.com", "secret3").getOrThrow() as WebLoginResponse.LoginData
        assertEquals(false, unconfirmed.userIsConfirmed)
        assertTrue(unconfirmed.userToken.startsWith("Bearer "))
        val wrong = repository.login("ana@example.com", "not-it").getOrThrow()
        // The message is the server's own text, passed through unchanged.
        assertEquals("Wrong e-mail or password", (wrong as WebLoginResponse.ResponseError).message)
    }
}
