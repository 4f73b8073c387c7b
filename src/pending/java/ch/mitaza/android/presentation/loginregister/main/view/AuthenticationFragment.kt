/*
 * Base fragment for login and registration screens that starts Facebook, Google and
 * PIN-verification flows and passes their results to abstract hooks for subclasses. onCreate must
 * run before any flow starts, because it sets up the Google and PIN result launchers and the
 * Facebook callback manager, all lateinit. Facebook results reach facebookCallback only through
 * onActivityResult forwarding to the callback manager. Google results go to onGoogleSingInResult,
 * and PIN results are read from intent extras and go to onPinEntered. handleCommonEvent handles
 * shared event codes and returns false for any code it does not handle.
 */
package ch.mitaza.android.presentation.loginregister.main.view

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import ch.mitaza.android.R
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.presentation.MitaZaFragment
import ch.mitaza.android.presentation.loginregister.data.Event
import ch.mitaza.android.ui.dialogs.DialogFactory

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented

import timber.log.Timber

@Instrumented
abstract class AuthenticationFragment : MitaZaFragment() {

    /**
     * Created in onCreate and fed by onActivityResult; before onCreate, touching it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var facebookCallBackManager: CallbackManager
    private val gson = Gson()
    /**
     * Both launchers are assigned in onCreate, so launching before then throws.
     */
    private lateinit var googleLoginResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var pinVerificationResultLauncher: ActivityResultLauncher<Intent>

    //region FACEBOOK LOGIN
    private val facebookCallback = object : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            // Only a non-null token is passed on; a success without one is dropped silently.
            if (loginResult.accessToken != null) {
                onFacebookLoginResult(loginResult.accessToken)
            }
        }

        override fun onCancel() {
            Timber.d("Facebook login/register canceled")
            // Clears Facebook login state after the user cancels.
            LoginManager.getInstance().logOut()
        }

        override fun onError(error: FacebookException) {
            // Errors are only logged; subclasses are not told.
            Timber.e(error)
        }
    }

    /**
     * Handles the choice from the event 9 dialog: yes retries login asking only for email, and no
     * logs out.
     */
    private fun onFacebookConfirmed(confirmed: Boolean) {
        if (confirmed) {
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("email"))
        } else {
            LoginManager.getInstance().logOut()
        }
    }

    abstract fun onFacebookLoginResult(accessToken: AccessToken)

    /**
     * The result comes back through onActivityResult into facebookCallback.
     */
    fun onFacebookLoginClick() {
        LoginManager.getInstance()
            .logInWithReadPermissions(this, listOf("public_profile", "email"))
    }

    //endregion

    //region GOOGLE LOGIN
    abstract fun onGoogleSingInResult(account: Task<GoogleSignInAccount>)

    fun onGoogleLoginClick() {
        // Does nothing when applicationComponent is null.
        val component = applicationComponent ?: return
        val intent = component.provideGoogleSignInClient().signInIntent
        googleLoginResultLauncher.launch(intent)
    }
    //endregion

    //region EVENT HANDLING
    fun handleCommonEvent(event: Event): Boolean {
        // Returns true only for types 9, 10, 13 and 14, which are handled here; any other type
        // returns false so the caller can handle it.
        when (event.type) {
            9 -> {
                val dialog = DialogFactory.createConfirmationDialog(
                    R.string.check_permission_facebook_title,
                    R.string.check_permission_facebook_message,
                    R.string.yes,
                    R.string.no
                )
                dialog.setOnConfirmationListener { onFacebookConfirmed(it) }
                dialog.show(childFragmentManager, "tag_confirmation_dialog")
            }

            10 -> {
                InfoDialog.newInstance(
                    getString(R.string.form_error_title),
                    getString(event.errorMessageRes),
                    getString(R.string.cancel_button_label)
                ).show(childFragmentManager, null)
                // Shows the event's error message, then logs out of Facebook.
                LoginManager.getInstance().logOut()
            }
            13 -> {
                val string = SpannableString(resources.getString(event.errorMessageRes))
                // Turns email addresses in the message into links.
                Linkify.addLinks(string, Linkify.EMAIL_ADDRESSES)
                // The message view only exists once show() has run, so the movement method is set
                // afterwards; without it the links could not be clicked.
                AlertDialog.Builder(context)
                    .setMessage(string)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
                    .findViewById<TextView>(android.R.id.message)
                    ?.movementMethod = LinkMovementMethod.getInstance()
            }
            14 -> {
                // The entered PIN arrives in the PIN launcher callback registered in onCreate.
                pinVerificationResultLauncher.launch(
                    PinVerificationActivity.newIntent(requireContext())
                )
            }
            else -> return false
        }
        return true
    }
    //endregion

    //region PIN RECEIVED
    abstract fun onPinEntered(
        pin: String?,
        otpContext: JsonObject?,
    )

    //endregion

    //region FRAGMENT LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launchers are registered here because androidx requires registration before the fragment
        // is started.
        pinVerificationResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val pin = result.data!!.getStringExtra("code")
                // The optional OTP context arrives as a JSON string and is parsed into a
                // JsonObject; a missing extra gives null.
                val otpContext = result.data!!.getStringExtra("new_otp_context")
                    ?.let { rawOtpContext ->
                        gson.fromJson(rawOtpContext, JsonObject::class.java)
                    }
                onPinEntered(pin, otpContext)
            }
        }
        googleLoginResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    showWaitDialog()
                    onGoogleSingInResult(task)
                }
            }
        facebookCallBackManager = CallbackManager.Factory.create()
        // The callback goes onto the shared LoginManager singleton, so onDestroy replaces it.
        LoginManager.getInstance().registerCallback(facebookCallBackManager, facebookCallback)
    }

    override fun onDestroy() {
        // Registers a null callback for this manager on the shared LoginManager before the
        // fragment is destroyed.
        LoginManager.getInstance().registerCallback(facebookCallBackManager, null)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, facebookCallback never receives login results.
        facebookCallBackManager.onActivityResult(requestCode, resultCode, data) //Facebook login callback
    }
    //endregion

    companion object
}
