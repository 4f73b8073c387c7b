/*
 * Adapts the Google sign-in intent to the Activity Result API: the launcher's optional Int input
 * becomes an "input" extra on the client's sign-in intent, and the returned result becomes a
 * sign-in task or null.
 */
package ch.mitaza.android.presentation.loginregister.common.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

import ch.mitaza.android.logging.NewRelicEventDispatcher

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.Firebase

class GoogleAuthResultContract(private val googleSignInClient: GoogleSignInClient) :
    ActivityResultContract<Int?, Task<GoogleSignInAccount>?>() {
    override fun createIntent(context: Context, input: Int?): Intent =
        googleSignInClient.signInIntent.putExtra("input", input)

    /**
     * Any code other than RESULT_OK, including a user cancelling, is reported to Crashlytics and
     * New Relic with the code's readable name, for example RESULT_CANCELED, and yields null rather
     * than a failed task.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Task<GoogleSignInAccount>? {
        return if (resultCode == Activity.RESULT_OK) {
            GoogleSignIn.getSignedInAccountFromIntent(intent)
        } else {
            val exception = Exception(
                "Google SignIn result not OK. code = ${
                    ActivityResult.resultCodeToString(
                        resultCode
                    )
                }"
            )
            Firebase.crashlytics.recordException(exception)
            NewRelicEventDispatcher.sendApplicationErrorEvent(exception, "google_signin")
            null
        }
    }
}
