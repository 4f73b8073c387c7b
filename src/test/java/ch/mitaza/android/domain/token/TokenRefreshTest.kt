package ch.mitaza.android.domain.token

import ch.mitaza.android.signInAsAnna
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An expired access token is renewed by the app's token interceptor, and the call goes through. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class TokenRefreshTest {

    private val graph get() = MyAppBase.getInstance().applicationComponent

    @Test
    fun aCallWithAnExpiredTokenSucceedsAfterTheAppRenewsIt() {
        signInAsAnna()

        TestMyApp.backend.store.expireAllTokens()
        val user = graph.provideAccountApi().user.test()
        awaitMain { user.errors().firstOrNull()?.let { throw it }; user.values().firstOrNull() }

        assertEquals("anna@shop.example", user.values().first().email)
        assertTrue(graph.provideUserInteractor().isLoggedIn)
    }

    @Test
    fun aFailedRenewalIsRetriedOnTheNextCall() {
        val tokens = graph.provideTokenInteractor()
        tokens.reset()
        // in maintenance the stand-in refuses the renewal (the app does not ask for the bypass)
        TestMyApp.backend.store.maintenance = true
        try {
            assertEquals("", tokens.token)
        } finally {
            TestMyApp.backend.store.maintenance = false
        }
        assertTrue(tokens.token!!.isNotEmpty())
    }
}
