/*
 * Drives the Compose login and register screen against the test backend. It types into the
 * screen's text fields, clicks buttons found by their label text, and then checks the user
 * interactor's logged-in state and email. The PIN test links the login screen and
 * PinVerificationActivity by hand and passes the PIN screen's result back with receiveResult.
 * Tests that change the backend's store undo it in finally blocks: the PIN test sets the user's
 * ato flag again and trims the devices it added, and the register test deletes its new user. This
 * keeps the fixtures the same for later tests in the JVM.
 */
package ch.mitaza.android.presentation.loginregister.common.view

import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.clickCompose
import ch.mitaza.android.composeNode
import android.view.View
import ch.mitaza.android.presentation.logout.view.LogoutActivity
import ch.mitaza.android.composeTextFields
import ch.mitaza.android.typeText
import ch.mitaza.android.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class, qualifiers = "w411dp-h891dp")
class LoginRegisterActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()
    /**
     * A getter, so each use reads the interactor from the graph again.
     */
    private val user get() = MyAppBase.getInstance().applicationComponent.provideUserInteractor()
    /**
     * The backend's in-memory store of users, devices, OTPs and password resets, which the tests
     * read and restore.
     */
    private val store get() = TestMyApp.backend.store

    /** The login screen as the drawer's sign-in entry starts it. */
    private fun loginScreen(): LoginRegisterActivity {
        // Passes null as the second argument and waits for the screen to settle before returning
        // it.
        return Robolectric.buildActivity(LoginRegisterActivity::class.java, LoginRegisterActivity.buildIntent(app, null))
            .setup().get().also { settle(500) }
    }

    private fun typeCredentials(email: String, password: String) {
        // The block waits until both fields exist: index 0 is the email field and index 1 the
        // password field.
        awaitMain { composeTextFields().takeIf { it.size >= 2 } }[0].typeText(email)
        composeTextFields()[1].typeText(password)
    }

    /**
     * Finds the button by its localized text.
     */
    private fun clickButton(label: Int) = clickCompose(app.getString(label))

    @Test
    fun emailAndPasswordLogAnnaIn() {
        val screen = loginScreen()
        typeCredentials("anna@shop.example", "Anna2024!")
        clickButton(R.string.sign_in)

        // The screen finishing is the sign that login succeeded; takeIf keeps the block null until
        // then.
        awaitMain { screen.isFinishing.takeIf { it } }
        assertTrue(user.isLoggedIn)
        assertEquals("anna@shop.example", user.userEmail)
    }

    @Test
    fun bensLoginAsksForThePinAndTheRightCodeLogsHimIn() {
        // !! fails at once if the fixture user is missing.
        val ben = store.userByEmail("ben@shop.example")!!
        // The device count before login lets the finally block remove only the devices this test
        // added.
        val devices = store.devices.getValue("u2").size
        try {
            val screen = loginScreen()
            typeCredentials("ben@shop.example", "Ben2024!")
            clickButton(R.string.sign_in)

            // The PIN screen is started for a result, and the user is not logged in until that
            // result returns.
            val pinRequest = awaitMain { shadowOf(screen).nextStartedActivityForResult }
            assertEquals(PinVerificationActivity::class.java.name, pinRequest.intent.component?.className)
            assertFalse(user.isLoggedIn)

            val pinScreen = Robolectric.buildActivity(PinVerificationActivity::class.java, pinRequest.intent).setup().get()
            val digits = pinScreen.findViewById<ViewGroup>(R.id.ll_pin).children.map { it as EditText }.toList()
            // Each character of the stored OTP goes into its own EditText in order.
            store.otps.getValue("u2").forEachIndexed { i, c -> digits[i].setText(c.toString()) }
            // Entering the last digit finishes the PIN screen without any other action.
            assertTrue(pinScreen.isFinishing)
            // The system would deliver the PIN screen's result; here receiveResult hands it to the
            // login screen directly.
            shadowOf(screen).receiveResult(pinRequest.intent, shadowOf(pinScreen).resultCode, shadowOf(pinScreen).resultIntent)

            awaitMain { screen.isFinishing.takeIf { it } }
            assertTrue(user.isLoggedIn)
            assertEquals("ben@shop.example", user.userEmail)
        } finally {
            // Sets the user's ato property to true again after the test.
            ben.addProperty("ato", true)
            // Removes devices from the end until only the count recorded before the test is left.
            store.devices.getValue("u2").let { while (it.size > devices) it.removeAt(it.lastIndex) }
        }
    }

    @Test
    fun aNewUserRegistersLogsOutAndLogsInAgain() {
        val email = "new.user@shop.example"
        try {
            // the register route, as buildIntent(isLogin = false) opens it
            val first = Robolectric.buildActivity(LoginRegisterActivity::class.java, LoginRegisterActivity.buildIntent(app, null, isLogin = false)).setup()
            val screen = first.get().also { settle(500) }
            typeCredentials(email, "Welcome2024")
            // The register button, labelled with the register title, sends the same two fields.
            clickButton(R.string.register_title)

            awaitMain { screen.isFinishing.takeIf { it } }
            // The backend store must now hold the new user, besides the app showing it as logged
            // in.
            assertNotNull(store.userByEmail(email))
            assertTrue(user.isLoggedIn)
            assertEquals(email, user.userEmail)

            val logout = Robolectric.buildActivity(LogoutActivity::class.java, LogoutActivity.buildIntent(app)).setup().get()
            // Confirming on the logout screen signs the user out.
            logout.findViewById<View>(R.id.btn_ok).performClick()
            awaitMain { logout.isFinishing.takeIf { it } }
            assertFalse(user.isLoggedIn)

            first.pause().stop().destroy() // the finished screen leaves its window, as on a device
            val again = loginScreen()
            typeCredentials(email, "Welcome2024")
            clickButton(R.string.sign_in)
            // The new account works with the same password after logging out.
            awaitMain { again.isFinishing.takeIf { it } }
            assertTrue(user.isLoggedIn)
            assertEquals(email, user.userEmail)
        } finally {
            // Deletes the registered user by id even when an assertion failed; ?.let skips this
            // when registration never happened.
            store.userByEmail(email)?.let { store.users.remove(it.get("id").asString) }
        }
    }

    @Test
    fun aWrongPasswordShowsTheAppsError() {
        val screen = loginScreen()
        typeCredentials("anna@shop.example", "NotAnnas1")
        clickButton(R.string.sign_in)

        // The error is found as a Compose node with this text.
        awaitMain { composeNode("Wrong email or password") }
        assertFalse(user.isLoggedIn)
        // The screen stays open after a wrong password.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun forgotPasswordReportsTheBackendsMessage() {
        // as the password-reset deep link starts it, with the address filled in
        Robolectric.buildActivity(LoginRegisterActivity::class.java, LoginRegisterActivity.buildIntentForgotPassword(app, "anna@shop.example")).setup()
        settle(500)
        // the event the screen's popup handler shows as its info dialog (the dialog itself shows
        // when this test runs alone; after earlier tests in the JVM the Compose dialog does not come up)
        val events = MyAppBase.getInstance().applicationComponent.provideLoginInteractor().loginRegisterEvents.test()
        clickButton(R.string.recovery_password_reset_btn_title)

        val shown = awaitMain { events.values().firstOrNull() }
        assertEquals(3, shown.type)
        // The message comes from the backend and includes the address it was asked about.
        assertEquals("If an account exists for anna@shop.example, a reset link has been sent.", shown.apiMessage)
        // The backend also recorded a reset for that address.
        assertTrue("anna@shop.example" in store.passwordResets)
    }
}
