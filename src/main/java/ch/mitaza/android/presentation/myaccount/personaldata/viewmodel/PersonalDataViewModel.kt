/*
 * Backs a personal-data editing screen with Compose state. It seeds first name, last name and a
 * gender prefix from the current user, and fills a prefix spinner from reference data labelled in
 * the app language. Name edits go through onFirstNameChanged and onLastNameChanged, and spinner
 * picks go through updateGender, which reads the raw prefixes loaded by setSpinnerPrefixData, so
 * that call must come first. updatePersonalData validates both names, then sends the update and
 * reports back through showLoading, isSuccess or, via handleError, error.
 */
package ch.mitaza.android.presentation.myaccount.personaldata.viewmodel

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel

import ch.mitaza.android.R
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.DetailedErrorNM
import ch.mitaza.android.networking.models.ReferenceDataNM.Prefix
import ch.mitaza.android.networking.models.toDetailedError
import ch.mitaza.android.ui.UiText

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type

import retrofit2.HttpException

import timber.log.Timber

@Instrumented
class PersonalDataViewModel(
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val userInteractor: UserInteractor,
    private val languageInteractor: LanguageInteractor
) : ViewModel() {

    private val disposable = CompositeDisposable()

    /**
     * Reference data is read synchronously with blockingFirst while the ViewModel is built. A user
     * gender of "female" in any letter case picks prefix index 1, and any other value, null
     * included, picks index 0.
     */
    private val gender = mutableStateOf(
        if ("female".equals(userInteractor.userGender, true)) {
            (referenceDataInteractor.getReferenceData().blockingFirst()).account?.prefix?.get(1)?.raw
        } else {
            (referenceDataInteractor.getReferenceData().blockingFirst()).account?.prefix?.get(0)?.raw
        }
    )

    private var prefixRawValue = listOf<Prefix>()

    val prefixLabelValues = mutableStateOf<List<String>>(listOf())
    val genderToDisplay = mutableStateOf("")
    /**
     * Follows the same rule as gender, 1 for a female user and 0 otherwise, so the spinner and the
     * raw prefix start on the same entry.
     */
    val selectedSpinnerIndex =
        mutableIntStateOf(".female.".takeIf { "female".equals(userInteractor.userGender, true) }
            ?.let { 1 } ?: 0)
    val firstName = mutableStateOf(TextFieldValue(userInteractor.user.firstname))
    val lastName = mutableStateOf(TextFieldValue(userInteractor.user.lastname))

    val firstNameError = mutableStateOf<UiText?>(null)
    val lastNameError = mutableStateOf<UiText?>(null)

    val showLoading = mutableStateOf(false)
    val isSuccess = mutableStateOf(false)
    val error = mutableStateOf<UiText?>(null)

    private fun getLabelForLanguage(prefix: Prefix): String {
        // With "fr" this returns label.fr, and any code other than de, fr, it or en gives an empty
        // label.
        return when (languageInteractor.getAppLanguage().getLanguage()) {
            "de" -> prefix.label.de
            "fr" -> prefix.label.fr
            "it" -> prefix.label.it
            "en" -> prefix.label.en
            else -> ""
        }
    }

    // The parsed fields are discarded; this always yields null.
    private fun parseFieldsErrorContext(detailedError: DetailedErrorNM): Fields? {
        detailedError.context?.let {
            runCatching {
                val jsonObject = it.getAsJsonObject("fields")
                val fields: Type = object : TypeToken<Fields?>() {}.type
                Gson().fromJson<Fields>(jsonObject, fields)
            }
        }
        return null
    }

    override fun onCleared() {
        // Disposes any pending update subscription so its callbacks no longer write into this
        // ViewModel's state.
        disposable.clear()
        super.onCleared()
    }

    fun closeErrorDialog() {
        error.value = null
    }

    /**
     * Parses the HTTP error body as DetailedErrorNM. A missing body, or any read or parse failure,
     * is swallowed and null is returned.
     */
    private fun toUpdateUserDataError(error: HttpException): DetailedErrorNM? {
        try {
            return error.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, DetailedErrorNM::class.java)
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Resets loading and success, then shows the server message for HTTP errors or a generic
     * message otherwise. If toDetailedError returns null or the parsed message is null, the !!
     * throws, the catch logs it and error keeps its old value. An HTTP error whose body does not
     * parse sets no error.
     */
    fun handleError(error: Throwable) {
        this.showLoading.value = false
        this.isSuccess.value = false
        try {
            if (error is HttpException) {
                val detailedError = error.toDetailedError()!!
                parseFieldsErrorContext(detailedError)
                toUpdateUserDataError(error)?.let {
                    this.error.value = UiText.DynamicString(it.message!!)
                }
            } else {
                this.error.value = UiText.StringResource(R.string.generic_error_message)
            }
        } catch (e: Exception) {
            Timber.e("An error occurred while parsing JSON")
        }
    }

    fun onFirstNameChanged(firstName: TextFieldValue) {
        this.firstName.value = firstName
        // Typing clears only the empty-field error, and any other error text stays. Emptying the
        // field sets that error at once.
        if (firstName.text.isNotEmpty() && firstNameError.value == UiText.StringResource(R.string.empty_field_error_message)
        ) {
            firstNameError.value = null
        } else if (firstName.text.isEmpty()) {
            firstNameError.value = UiText.StringResource(R.string.empty_field_error_message)
        }
    }

    fun onLastNameChanged(lastName: TextFieldValue) {
        this.lastName.value = lastName
        // Same rule as onFirstNameChanged, applied to the last name.
        if (lastName.text.isNotEmpty() && lastNameError.value == UiText.StringResource(R.string.empty_field_error_message)
        ) {
            lastNameError.value = null
        } else if (lastName.text.isEmpty()) {
            lastNameError.value = UiText.StringResource(R.string.empty_field_error_message)
        }
    }

    fun setSpinnerPrefixData() {
        // Both blocks read reference data again through blockingFirst. The !! makes a missing
        // account or prefix list throw here.
        with(referenceDataInteractor.getReferenceData().blockingFirst()) {
            prefixRawValue = this.account?.prefix!!
        }
        referenceDataInteractor.getReferenceData().blockingFirst().account?.let { account ->
            prefixLabelValues.value = account.prefix.map { getLabelForLanguage(it) }
        }
        // Uses the female-to-index-1 rule again, so a label list with fewer than two entries
        // throws for a female user, and an empty one throws for any user.
        genderToDisplay.value =
            if ("female".equals(userInteractor.userGender, true)) {
                prefixLabelValues.value[1]
            } else {
                prefixLabelValues.value[0]
            }
    }

    /**
     * Needs setSpinnerPrefixData to have filled prefixRawValue. Before that the list is empty and
     * any index throws IndexOutOfBoundsException.
     */
    fun updateGender(index: Int) {
        selectedSpinnerIndex.intValue = index
        gender.value = prefixRawValue[index].raw
    }

    fun updatePersonalData() {
        // Loading is shown before validation and turned off again by each failed check.
        showLoading.value = true
        val firstName = firstName.value
        val lastName = lastName.value
        val gender = gender.value
        val language = languageInteractor.getAppLanguage().getLanguage()
        val userCity = userInteractor.userCity

        // Checks run in order, so with both names empty only firstNameError is set.
        if (firstName.text.isEmpty()) {
            firstNameError.value = UiText.StringResource(R.string.empty_field_error_message)
            showLoading.value = false
        } else if (lastName.text.isEmpty()) {
            lastNameError.value = UiText.StringResource(R.string.empty_field_error_message)
            showLoading.value = false
        } else {
            // Work runs on the IO scheduler and results are observed on the main thread, so both
            // callbacks write Compose state on the main thread.
            val updatePersonalData = userInteractor.updateUserData(
                gender,
                firstName.text,
                lastName.text,
                language,
                gender
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            disposable.add(updatePersonalData.subscribe({
                showLoading.value = false
                isSuccess.value = true
            }, this::handleError))
        }
    }
}
