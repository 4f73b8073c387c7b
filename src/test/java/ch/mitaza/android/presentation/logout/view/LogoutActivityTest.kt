/*
 * Checks both answers of the logout confirmation for a signed-in user. loggedInScreen signs the
 * first user in, asserts the login took effect and opens LogoutActivity. Cancel must finish with
 * RESULT_CANCELED and keep the session. OK must finish with RESULT_OK, end the session and push an
 * empty email to the interactor's email observable.
 */
package ch.mitaza.android.presentation.logout.view

import ch.mitaza.android.settle
import ch.mitaza.android.signInAsAnna
import android.app.Activity
import android.view.View
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class LogoutActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()
    /**
     * A getter, so each use reads the application graph again.
     */
    private val graph get() = MyAppBase.getInstance().applicationComponent

    /**
     * Signing in is a precondition, asserted here so that a failed sign-in fails before the screen
     * opens.
     */
    private fun loggedInScreen(): LogoutActivity {
        signInAsAnna()
        assertTrue(graph.provideUserInteractor().isLoggedIn)
        return Robolectric.buildActivity(LogoutActivity::class.java, LogoutActivity.buildIntent(app)).setup().get()
            .also { settle() }
    }

    @Test
    fun noKeepsTheUserLoggedIn() {
        val screen = loggedInScreen()
        screen.findViewById<View>(R.id.btn_cancel).performClick()

        // Cancel finishes the screen at once; no wait is needed.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertTrue(graph.provideUserInteractor().isLoggedIn)
    }

    @Test
    fun yesLogsTheUserOut() {
        val screen = loggedInScreen()
        // The observer subscribes before the click, so it records the email change that logout
        // causes.
        val emails = graph.provideUserInteractor().userEmailObservable.test()
        screen.findViewById<View>(R.id.btn_ok).performClick()

        // The OK path finishes only after logout completes, so the test waits for it.
        awaitMain { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertFalse(graph.provideUserInteractor().isLoggedIn)
        // screens that show the signed-in e-mail (drawer, profile) no longer get Anna's
        assertEquals("", emails.values().last())
    }
}
