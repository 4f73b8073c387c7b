/*
 * Lets the user change their password from three fields: old, new and repeated new. Each field is
 * checked locally, and an OK click or the keyboard Done action becomes a ChangePasswordEvent for
 * ChangePasswordViewModel. onCreate builds the view model and wires the views. The subscribe
 * override then binds the merged UI event stream to the view model and sends each ToUiEvent to
 * onEvent on the main thread, so it relies on the lateinit fields that onCreate sets. The view
 * model's password policy feeds PasswordInputView, whose rule-match LiveData enables OK. PIN entry
 * re-enters the same stream through retrySubject.
 */
package ch.mitaza.android.presentation.myaccount.changepassword.view

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import ch.mitaza.android.R
import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.databinding.ChangePasswordFragmentLayoutBinding
import ch.mitaza.android.dialogs.InfoDialog
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.presentation.BaseToolbarActivity
import ch.mitaza.android.presentation.customviews.password.PasswordInputView
import ch.mitaza.android.presentation.handlederror.HandledError
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel
import ch.mitaza.android.presentation.myaccount.changepassword.viewmodel.ChangePasswordEvent
import ch.mitaza.android.presentation.myaccount.changepassword.viewmodel.ChangePasswordViewModel
import ch.mitaza.android.presentation.myaccount.changepassword.viewmodel.RetryEvent
import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent
import ch.mitaza.android.presentation.uievents.toui.ShowLoading
import ch.mitaza.android.presentation.uievents.toui.ShowMessage
import ch.mitaza.android.presentation.uievents.toui.Success
import ch.mitaza.android.presentation.uievents.toui.ToUiEvent
import ch.mitaza.android.util.FormUtils

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActionEvents

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class ChangePasswordActivity: BaseToolbarActivity() {

    private lateinit var binding: ChangePasswordFragmentLayoutBinding

    private lateinit var referenceDataInteractor: ReferenceDataInteractor

    private lateinit var viewModel: ChangePasswordViewModel

    private lateinit var buttonOk: Button

    private lateinit var etOldPassword: EditText

    private lateinit var etNewPassword: EditText

    private lateinit var etRepeatNewPassword: EditText

    /**
     * Carries PIN or biometric retries from onPinEntered into the stream merged in uiEvents; being
     * a PublishSubject, it drops anything emitted before that stream is subscribed.
     */
    private val retrySubject = PublishSubject.create<RetryEvent>()

    private lateinit var passwordInputView: PasswordInputView
    private lateinit var scrollView: ScrollView

    override fun getScreenName(): AnalyticsConstants.ScreenName {
        return AnalyticsConstants.ScreenName.PROFILE_CHANGE_PASSWORD
    }

    /**
     * Reads the lateinit viewModel, so it throws if called before onCreate has assigned it.
     */
    override fun getHandleErrorViewModel(): HandledErrorViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChangePasswordFragmentLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        referenceDataInteractor = applicationComponent.provideReferenceDataInteractor()
        val accountApi = applicationComponent.provideAccountApi()

        viewModel = ChangePasswordViewModel(referenceDataInteractor, accountApi)

        initToolbar(getString(R.string.change_password_fragment_title))

        // Each lookup throws if the id is absent from the layout; the new-password EditText is
        // taken from inside PasswordInputView rather than from the binding.
        etOldPassword = findViewById(R.id.et_old_password)!!
        passwordInputView = findViewById(R.id.password_input)!!
        etNewPassword =  passwordInputView.getEditText()
        etRepeatNewPassword = findViewById(R.id.et_repeat_new_password)!!
        scrollView = findViewById(R.id.scroll_view)!!

        // The new-password field gets its own listener, which validates without inline error text
        // and moves focus itself; the other two fields share the generic listener.
        etOldPassword.setOnEditorActionListener(editorActionListener)
        etNewPassword.setOnEditorActionListener(editorActionListenerForNewPassword)
        etRepeatNewPassword.setOnEditorActionListener(editorActionListener)

        binding.tilOldPassword.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        binding.tilRepeatNewPassword.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE

        val topActions: LinearLayout = findViewById(R.id.top_actions)!!
        buttonOk = topActions.findViewById(R.id.btn_ok)!!
        // OK starts disabled with the dark tint until PasswordInputView reports that the new
        // password meets the policy rules.
        buttonOk.isEnabled = false
        buttonOk.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(this, R.color.almost_black))

        // The observer is bound to this activity's lifecycle; true enables OK with the theme
        // color, and false disables it and restores the dark tint.
        passwordInputView.getMatchesRequiredRules().observe(this) {
            buttonOk.isEnabled = it
            if (it) {
                buttonOk.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(this@ChangePasswordActivity, R.color.deindealtheme_color))
            } else {
                buttonOk.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(this@ChangePasswordActivity, R.color.almost_black))
            }
        }

        binding.topActions.btnCancel.setOnClickListener {
            onCancelClick()
        }

        setOneSignalTriggers()
    }

    /**
     * && short-circuits, so the first failing field stops the later checks and only its error and
     * scroll position apply; the new password is checked with showError false, so its field never
     * gets error text here.
     */
    private fun isValidInput(): Boolean {
        return isPasswordValid(etOldPassword) && isPasswordValid(etNewPassword, false) && isPasswordValid(etRepeatNewPassword)
    }

    /**
     * Checks that the new password differs from the old one before checking that the repeat
     * matches. For example, old and new both "abc12345" shows the "same as old" dialog and returns
     * an empty Observable, so the caller's flatMap emits nothing and no request is made.
     */
    private fun changePasswordEvent(): Observable<ChangePasswordEvent> {

        return if (etOldPassword.text.toString() == etNewPassword.text.toString()) {
            showErrorDialog(getString(R.string.new_password_cannot_be_the_same_as_the_old_one_message))
            Observable.empty()
        } else if (etNewPassword.text.toString() != etRepeatNewPassword.text.toString()) {
            showErrorDialog(getString(R.string.change_password_do_not_match_message))
            Observable.empty()
        } else {
            Observable.just(ChangePasswordEvent(etOldPassword.text.toString(), etNewPassword.text.toString()))
        }
    }

    private fun onCancelClick() {
        finish()
    }

    /**
     * Packs the PIN and optional biometric data into a RetryEvent so the view model can repeat its
     * request.
     */
    override fun onPinEntered(pin: String?, biometricObject: JsonObject?) {
        retrySubject.onNext(RetryEvent(pin, biometricObject))
    }

    /**
     * Hides the wait dialog before delegating, so a spinner shown by ShowLoading does not stay on
     * screen after an error.
     */
    override fun onHandledError(handledError: HandledError): Boolean {
        hideWaitDialog()
        return super.onHandledError(handledError)
    }

    override fun showErrorDialog(errorMessage: String) {
        InfoDialog.newInstance(null, errorMessage, getString(R.string.cancel_button_label), null)
                .show(supportFragmentManager, null)
    }

    /**
     * All three subscriptions go into the given CompositeDisposable and observe on the main
     * thread, because their handlers touch views; a null policy leaves PasswordInputView
     * unchanged.
     */
    override fun subscribe(disposables: CompositeDisposable) {
        disposables.add(viewModel.bindUiEvents(uiEvents())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onEvent(it) }, { onError(it) }))

        disposables.add(viewModel.handledErrorsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onHandledError(it) }, { onError(it) }))

        disposables.add(viewModel.getPasswordPolicy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it != null) {
                        passwordInputView.setData(it.policyRules, it.strengthDefinitions)
                    }
                })
    }

    /**
     * Both user triggers pass through isValidInput and then changePasswordEvent, which may yield
     * nothing; retry events join the merge without either check. The inner subscribeOn(main) sits
     * closest to the RxBinding sources, so they are subscribed on the main thread despite the
     * outer subscribeOn(io).
     */
    private fun uiEvents(): Observable<FromUiEvent> {
        val okClick = binding.topActions.btnOk.clicks()
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter {
                    isValidInput()
                }
                .flatMap {
                    changePasswordEvent()
                }

        // Only IME Done on the repeat field submits; other actions emit nothing here.
        val keyboardClick = etRepeatNewPassword.editorActionEvents { it.actionId == EditorInfo.IME_ACTION_DONE }
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter {
                    isValidInput()
                }
                .flatMap {
                    changePasswordEvent()
                }

        return Observable.merge<FromUiEvent>(okClick, keyboardClick, retrySubject)
    }

    /**
     * Every event first hides the wait dialog, and ShowLoading then shows it again. ShowMessage
     * prefers its text over its resource id, so messageRes must be non-null whenever message is
     * null, or !! throws. Success shows a toast and closes the screen.
     */
    private fun onEvent(toUiEvent: ToUiEvent) {
        Timber.d("toUiEvent: $toUiEvent")
        hideWaitDialog()
        if (toUiEvent is Success) {
            Toast.makeText(this, R.string.change_password_success_toast_message, Toast.LENGTH_LONG).show()
            finish()
        } else if (toUiEvent is ShowMessage) {
            val errorMessage = toUiEvent.message ?: getString(toUiEvent.messageRes!!)
            showErrorDialog(errorMessage)
        } else if (toUiEvent is ShowLoading) {
            showWaitDialog()
        } else {
            Timber.e(Exception("Unknown response"))
        }
    }

    /**
     * On Next, focus moves to the repeat field only if the new password passes the check; Next is
     * always reported as handled, so the keyboard never moves focus on its own. Any other action
     * returns false.
     */
    private val editorActionListenerForNewPassword = TextView.OnEditorActionListener { textView, actionId, _ ->
        var handled = false
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (textView is EditText) {
                val isValid = isPasswordValid(textView, false)

                if (isValid) {
                    binding.etRepeatNewPassword.requestFocus()
                }
            }
            handled = true
        }

        handled
    }

    /**
     * On Next, the action is consumed (focus stays) when the field is invalid, and returns false
     * when valid so the default focus move proceeds; non-EditText views and other actions are not
     * consumed.
     */
    private val editorActionListener = object: TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (view !is EditText) {
                    return false
                }
                return !isPasswordValid(view as EditText)
            }
            return false
        }
    }

    /**
     * The FormUtils message goes on the enclosing TextInputLayout if there is one, else on the
     * EditText, and only when showError is set; a null message clears earlier error text. Either
     * way the scroll view jumps to the field's bottom. A trailing space fails regardless of the
     * message: "secret12 " shows the snackbar and returns false without requesting focus.
     */
    private fun isPasswordValid(editText: EditText, showError: Boolean = true): Boolean {
        val errorMessage = FormUtils.checkPassword(this, editText.text.toString())
        val til = getTilParent(editText)
        val strText = editText.text.toString()
        if (til != null) {
            if (showError) til.error = errorMessage
            scrollView.scrollTo(0, til.bottom)
        } else {
            if (showError) editText.error = errorMessage
            scrollView.scrollTo(0, editText.bottom)
        }
        if (strText.endsWith(" ")) {
            showSnackBar(scrollView)
            return false
        }

        if (errorMessage != null) editText.requestFocus()
        return errorMessage == null
    }

    // Walks up the view hierarchy to the enclosing TextInputLayout, if there is one
    private fun getTilParent(et: EditText): TextInputLayout? {
        // Starts at the EditText itself. If a parent is not a View, the safe cast yields null and
        // the result is null; if the top of the tree is reached without a TextInputLayout, the
        // final cast also gives null.
        var parent: View? = et
        do {
            if (parent!!.parent == null) break
            parent = parent.parent as? View
        } while (parent != null
                && parent !is TextInputLayout)
        return parent as? TextInputLayout
    }


    private fun showSnackBar(view: View) {
        val snack = Snackbar.make(view, getString(R.string.whitespaces_return_warning), Snackbar.LENGTH_LONG)
        snack.show()
    }

    companion object {
        /**
         * The Intent carries no extras, since the screen needs no input to start.
         */
        fun buildIntent(context: Context) = Intent(context, ChangePasswordActivity::class.java)
    }
}
