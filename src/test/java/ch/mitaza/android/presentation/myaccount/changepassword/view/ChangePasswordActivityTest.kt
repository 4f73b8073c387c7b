/*
 * Checks the change-password screen against the test backend: a new password outside the policy
 * keeps OK disabled, while a valid, matching pair enables it and the click stores the new password
 * for user u1.
 */
package ch.mitaza.android.presentation.myaccount.changepassword.view

import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import ch.mitaza.android.R
import ch.mitaza.android.TestMyApp
import ch.mitaza.android.awaitMain
import ch.mitaza.android.presentation.customviews.password.PasswordInputView
import ch.mitaza.android.settle
import ch.mitaza.android.signInAsAnna
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApp::class)
class ChangePasswordActivityTest {

    private val app = ApplicationProvider.getApplicationContext<TestMyApp>()

    @Test
    fun aPasswordOutsideThePolicyCannotBeSentAndAValidOneIsSaved() {
        val store = TestMyApp.backend.store
        // This is the store's own user object, so passwordMatches and setPassword act on what the
        // backend serves.
        val anna = store.users.getValue("u1")
        try {
            signInAsAnna()
            val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java, ChangePasswordActivity.buildIntent(app))
                .setup().get().also { settle() }
            val ok = screen.findViewById<Button>(R.id.btn_ok)
            val newPassword = screen.findViewById<PasswordInputView>(R.id.password_input).getEditText()
            // The old password typed here is the value the finally block writes back.
            screen.findViewById<EditText>(R.id.et_old_password).setText("Anna2024!")

            newPassword.setText("short")
            settle(200)
            // The repeat field is still empty here, so the button is checked disabled with a short
            // password and no repeat.
            assertFalse(ok.isEnabled)

            newPassword.setText("Anna2025new")
            screen.findViewById<EditText>(R.id.et_repeat_new_password).setText("Anna2025new")
            settle(200)
            assertTrue(ok.isEnabled)
            ok.performClick()

            // The screen finishing marks that the save has gone through.
            awaitMain { screen.isFinishing.takeIf { it } }
            assertTrue(store.passwordMatches(anna, "Anna2025new"))
        } finally {
            // Put back even when an assertion fails, so other tests find the store's password
            // unchanged.
            store.setPassword(anna, "Anna2024!")
        }
    }
}
