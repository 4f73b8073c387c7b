/*
 * Collects a verification PIN one digit per EditText and returns it as this activity's result.
 * Typing moves focus forward, and backspace moves it back. A digit entered in the last field joins
 * all fields into the code, puts it and any resend context into the result, and finishes.
 * Resending builds a credential map from a Facebook, Google or Apple token or the user's email,
 * calls ATOApi off the main thread and keeps the returned JsonObject. The nested contract launches
 * the screen with an optional error message and turns the result extras back into a
 * VerificationCode.
 */
package ch.mitaza.android.presentation.loginregister.common.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.children
import ch.mitaza.android.R
import ch.mitaza.android.databinding.ActivityPinVerificationBinding
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.ato.ATOApi
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.handleHtml
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import timber.log.Timber

class PinVerificationActivity : MitaZaActivity() {
    private lateinit var binding: ActivityPinVerificationBinding
    private lateinit var userInteractor: UserInteractor
    private lateinit var atoApi: ATOApi
    /**
     * Filled in onCreate in llPin child order, and the text watcher and key listener rely on that
     * order; 4 is only the initial capacity.
     */
    private val digits = ArrayList<EditText>(4)
    /**
     * Set only by a successful resend and otherwise left null; verifyCode forwards it as a JSON
     * string.
     */
    private var newOtpContext: JsonObject? = null

    private val onTextChangedListener: TextWatcher = object : TextWatcher {

        // The field's whole text just before the current edit, used to tell which of two
        // characters is new.
        private var numTemp: String? = null

        override fun afterTextChanged(s: Editable?) {
            digits.forEachIndexed { index, editText ->
                if (s === editText.editableText) {
                    // A cleared field does nothing here; moving back on delete is left to the key
                    // listener.
                    if (s.isNullOrBlank()) {
                        return
                    }
                    // Example: the field holds "3" and the user types "7" after it, so s="37",
                    // numTemp="3", the last char differs and the field becomes "7"; typed before
                    // it, s="73", the last char equals numTemp and the field becomes "7". That
                    // setText fires this watcher again with one character, which then advances
                    // focus.
                    if (s.length >= 2) {
                        val c = s.toString().substring(s.length - 1, s.length)
                        if (c != numTemp) {
                            digits[index].setText(c)
                        } else {
                            digits[index].setText(s.toString().substring(0, s.length - 1))
                        }
                    } else if (index != digits.lastIndex) {
                        // digit was entered, move on to next field
                        digits[index + 1].run {
                            requestFocus()
                            setSelection(length())
                        }
                    } else {
                        // A single digit in the last field ends entry.
                        verifyCode()
                    }
                    // Stops after the matching field so the other fields are not checked.
                    return
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            numTemp = s?.toString()
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    private fun resendCode() {

        val fbToken = AccessToken.getCurrentAccessToken()?.token
        val googleToken = GoogleSignIn.getLastSignedInAccount(this)?.idToken

        // A logged-in user sends no credentials; otherwise precedence is Facebook, then Google,
        // then Apple, then the plain email.
        val map: Map<String, String> = if (userInteractor.isLoggedIn) {
            emptyMap()
        } else HashMap<String, String>().apply {
            if (fbToken != null) {
                put("withFacebook", "true")
                put("facebookToken", fbToken)
            } else if (googleToken != null) {
                put("withGoogle", "true")
                put("token", googleToken)
            } else {
                val appleToken = userInteractor.appleToken
                if (appleToken != null) {
                    put("withApple", "true")
                    put("token", appleToken)
                } else {
                    put("email", userInteractor.userEmail)
                }
            }
        }

        showWaitDialog()
        // Runs on the io scheduler and delivers on the main thread because both handlers touch
        // dialogs and views.
        atoApi.resendCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideWaitDialog()
                    // Replaces any earlier context, so only the latest resend is returned.
                    newOtpContext = it
                    Snackbar.make(findViewById<android.view.View>(android.R.id.content)!!, R.string.msg_otp_code_sent, Snackbar.LENGTH_SHORT).show()
                }, {
                    hideWaitDialog()
                    Timber.e(it)
                    // Uses the server's message from an HttpException; any other error falls back
                    // to the generic text.
                    val msg: String? = (it as? HttpException)?.let { error ->
                        ErrorNM.fromHttpException(error).message
                    }
                    Snackbar.make(
                            findViewById<android.view.View>(android.R.id.content)!!,
                            msg ?: getString(R.string.generic_error_message),
                            Snackbar.LENGTH_SHORT
                    ).show()
                }).let { addSubscription(it) }

    }


    private fun showHelp() {
        // The HTML help text is converted first, and phone numbers are then turned into links on
        // that span.
        val message = SpannableString(handleHtml(getString(R.string.pin_verification_help)))
        Linkify.addLinks(
                message,
                Linkify.PHONE_NUMBERS
        )
        InfoDialog.newInstance(null, message.toString(), getString(R.string.ok_button_label), null).run {
            show(supportFragmentManager, null)
            // Forces the show transaction so the dialog and its views exist before the lookup
            // below.
            supportFragmentManager.executePendingTransactions()
            dialog?.findViewById<TextView>(R.id.text3)?.run {
                // The arguments carry plain text, so the linkified message is set here.
                text = message
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun verifyCode() {
        // Joins the fields in order, e.g. "1","2","3","4" gives "1234".
        val code = digits.fold("", { acc, editText -> acc + editText.text })
        // These extra keys must match the ones read in parseResult.
        setResult(RESULT_OK, Intent().apply {
            putExtra("code", code)
            newOtpContext?.let {
                putExtra("new_otp_context", it.toString())
            }
        })
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPinVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userInteractor = applicationComponent.provideUserInteractor()
        atoApi = applicationComponent.provideATOApi()

        binding.run {

            llPin.children.forEachIndexed { index, view ->
                val editText = view as EditText
                editText.addTextChangedListener(onTextChangedListener)
                editText.setOnKeyListener { _, keyCode, event ->
                    // move to previous field, if BACKSPACE was pressed
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && index != 0) {
                        digits[index - 1].run {
                            requestFocus()
                            setSelection(length())
                        }
                    }
                    // Returning false leaves the key event unconsumed.
                    false
                }

                digits.add(editText)
            }

            tvSubtitle.text = handleHtml(getString(R.string.pin_verification_message, userInteractor.userEmail))

            digits[0].requestFocus()

            back.setOnClickListener { onBackPressed() }
            btnResend.setOnClickListener { resendCode() }
            btnHelp.setOnClickListener { showHelp() }
        }

        // An error passed in by the launcher is shown as a dialog that cannot be dismissed by
        // cancelling.
        intent.extras?.getString(ERROR_MESSAGE_EXTRA)?.let { message ->
            InfoDialog
                    .newInstance(
                            null,
                            message,
                            getString(R.string.ok_button_label),
                            null
                    )
                    .apply {
                        isCancelable = false
                        show(supportFragmentManager, null)
                    }
        }
    }

    companion object {

        const val ERROR_MESSAGE_EXTRA = "error_message"

        /**
         * A null errorMessage adds no extra, so no dialog appears.
         */
        fun newIntent(context: Context, errorMessage: String? = null): Intent =
                Intent(context, PinVerificationActivity::class.java).apply {
                    errorMessage?.let { putExtra(ERROR_MESSAGE_EXTRA, it) }
                }
    }

    /**
     * The resend context is null when no resend succeeded.
     */
    data class VerificationCode(val code: String, val newOtpContext: JsonObject?)

    /**
     * The input is the optional error message, and the output is null unless a code was returned.
     */
    class PinVerificationActivityResultContract : ActivityResultContract<String?, VerificationCode?>() {

        private val gson = Gson()

        override fun createIntent(context: Context, input: String?): Intent =
                newIntent(context, input)

        /**
         * Returns null for any result other than RESULT_OK or when there is no intent, such as
         * backing out of the screen.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): VerificationCode? =
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    // verifyCode always puts "code" on an OK result.
                    val code = intent.getStringExtra("code")!!
                    val newOtpContext = intent.getStringExtra("new_otp_context")?.let {
                        // The context was sent as a JSON string and is parsed back into a
                        // JsonObject here.
                        gson.fromJson(it, JsonObject::class.java)
                    }

                    VerificationCode(code, newOtpContext)
                } else null
    }
}
