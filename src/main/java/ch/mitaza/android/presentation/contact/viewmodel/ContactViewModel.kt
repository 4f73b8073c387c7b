/*
 * Backs a contact form screen: it loads contact subjects and the user's orders, tracks the phone,
 * message, subject and order inputs, and submits the form behind a captcha. Each setter stores its
 * input and then reruns checkFields, which recomputes enableSendButton. Sending runs in this
 * order: sendContactForm shows the captcha, verifyCaptcha checks the token with the server, and
 * only then does sendValidContactForm post the form. Compose state fields report the progress
 * dialog, errors and the success message. Every RxJava subscription is collected in one container,
 * which is cleared in onCleared.
 */
package ch.mitaza.android.presentation.contact.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import ch.mitaza.android.R
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.api.AuthenticationApi
import ch.mitaza.android.networking.models.ReferenceDataNM.SubjectList
import ch.mitaza.android.networking.models.account.ContactRequestNM
import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.networking.models.data.SaleType
import ch.mitaza.android.networking.models.toDetailedError
import ch.mitaza.android.presentation.MitaZaActivity
import ch.mitaza.android.presentation.loginregister.common.viewmodel.showCaptcha
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.util.AndroidOSUtilsKt.getFormattedAndroidVersion
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import timber.log.Timber

class ContactViewModel(
        private val referenceDataInteractor: ReferenceDataInteractor,
        private val accountApi: AccountApi,
        private val authenticationApi: AuthenticationApi
) : ViewModel() {


    /**
     * Collects every subscription started here so that onCleared can drop them all at once.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Header key under which verifyCaptcha sends the token.
     */
    private val keyCaptchaToken: String = "captcha"

    // Placeholder entry shown first in the orders dropdown
    private val defaultOrder: OrderNM = OrderNM("---", null, "---", null, null, null, null, null, false, null, 0, null,
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, null, false)

    /**
     * These three mirror inputs that are not Compose state; only the setters below change them.
     */
    private var isPhoneNumberValid: Boolean = false
    private var selectedOrder: OrderNM? = null
    private var phoneNumber: String? = null

    val displayDialog = mutableStateOf(false)
    val enableSendButton = mutableStateOf(false)
    val selectedSubject = mutableStateOf<SubjectList?>(null)
    val error = mutableStateOf<UiText?>(null)
    val successMessage = mutableStateOf("")
    val shouldDisplayOrdersDropdown = mutableStateOf(false)
    /**
     * A plain list rather than snapshot state, so adding orders does not by itself trigger
     * recomposition.
     */
    val orderList = mutableListOf<OrderNM>()
    val subjectList = mutableStateOf<List<SubjectList>>(listOf())
    val messageValue = mutableStateOf(TextFieldValue(""))

    /**
     * With an order set, the button needs a real order as well as a valid phone and a non-empty
     * message: the placeholder "---" with valid input still gives false. With no order, which is
     * the case for any subject other than "order", phone and message are enough.
     */
    private fun checkFields(selectedOrder: OrderNM?, isPhoneNumberValid: Boolean, messageValue: TextFieldValue) {
        enableSendButton.value = when {

            selectedOrder != null -> {
                selectedOrder.id != "---" && isPhoneNumberValid && messageValue.text.isNotEmpty()
            }

            isPhoneNumberValid && messageValue.text.isNotEmpty() -> {
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Needs both a subject and a phone number; without either it only hides the progress dialog
     * and sends nothing.
     */
    private fun sendValidContactForm() {
        successMessage.value = ""

        displayDialog.value = true
        if (selectedSubject.value != null && phoneNumber != null) {
            val formattedAndroidVersion = getFormattedAndroidVersion()
            // The sent message is the user's text, followed by a separator and a line with the
            // Android version; the order id stays null when no order is selected.
            val contactNM = ContactRequestNM(selectedSubject.value!!.label, phoneNumber!!,
                    "${messageValue.value.text}\n\n---\nAndroid/$formattedAndroidVersion - ExampleShop v7.16.1",
                    selectedOrder?.id)
            // Results are observed on the main thread because the callbacks write Compose state.
            disposable.add(accountApi.sendContactForm(contactNM)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        displayDialog.value = false
                        successMessage.value = it.message

                    }, {
                        handleError(it)
                        Timber.e(it.message.toString())
                    }))
        } else {
            displayDialog.value = false
        }
    }

    /**
     * The form is sent only after the token passes verification; a failed check is logged and
     * shown as an error.
     */
    private fun verifyCaptcha(captchaToken: String) {
        // The single token header is passed as a LinkedHashMap copy.
        val headers = HashMap<String, String>()
        headers[keyCaptchaToken] = captchaToken
        disposable.add(authenticationApi.verifyCaptcha(LinkedHashMap(headers))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    sendValidContactForm()
                }, {
                    handleError(it)
                    Timber.e(it)
                }))
    }

    /**
     * Setting error to null dismisses the error dialog.
     */
    fun closeErrorDialog() {
        error.value = null
    }

    /**
     * HTTP errors show the server's detailed message, and every other error shows the generic
     * text. If extracting that detail throws, including when the detail or its message is null,
     * the catch falls back to the generic text.
     */
    fun handleError(error: Throwable) {
        displayDialog.value = false
        try {
            if (error is HttpException) {
                val detailedError = error.toDetailedError()!!

                this.error.value = UiText.DynamicString(detailedError.message!!)

            } else {
                this.error.value = UiText.StringResource(R.string.generic_error_message)
            }
        } catch (dec: Exception) {
            Timber.e("An error occurred while parsing JSON")
            this.error.value = UiText.StringResource(R.string.generic_error_message)
        }
    }

    /**
     * Starts two independent requests whose callbacks each hide the progress dialog, so it closes
     * as soon as the first one finishes.
     */
    fun loadOrders() {
        displayDialog.value = true
        disposable.add(referenceDataInteractor.getReferenceData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    displayDialog.value = false
                    val subjects = it.contactForm?.subjectList
                    if (subjects != null) {
                        subjectList.value = subjects
                        // Preselects the first subject directly instead of going through
                        // setSubject, so the dropdown flag and selectedOrder stay as they are.
                        selectedSubject.value = subjects[0]
                    }
                }, {
                    displayDialog.value = false
                    Timber.e(it)
                }))

        disposable.add(accountApi.getOrders(listOf(SaleType.PRODUCT.saleTypeCode,
                SaleType.TRAVEL.saleTypeCode,
                SaleType.CITY.saleTypeCode,
                SaleType.DEAL_OF_THE_DAY.saleTypeCode),
                null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The placeholder is added first, so it sits at index 0, ahead of the fetched
                    // orders.
                    orderList.add(defaultOrder)
                    for (order in it.items) {
                        orderList.add(order!!)
                    }
                    displayDialog.value = false
                }, {
                    displayDialog.value = false
                    Timber.e(it)
                }))
    }

    override fun onCleared() {
        // Disposing here stops late network callbacks from writing state after the ViewModel is
        // gone.
        disposable.clear()
        super.onCleared()
    }

    fun sendContactForm(activity: MitaZaActivity) {

        // The first callback receives the captcha token: it shows the progress dialog and, when
        // the token is non-null, hands it to verifyCaptcha. The second callback hides the dialog.
        showCaptcha(activity, {
            displayDialog.value = true

            it?.let {
                verifyCaptcha(it)
            }
        }, {
            displayDialog.value = false
        })
    }

    fun setMessage(message: TextFieldValue) {
        messageValue.value = message
        checkFields(selectedOrder, isPhoneNumberValid, messageValue.value)
    }

    fun setOrder(orderNM: OrderNM) {
        // Any item with id "---" is replaced by the shared placeholder, which keeps the send
        // button disabled until a real order is chosen.
        selectedOrder = if (orderNM.id != "---") {
            orderNM
        } else {
            defaultOrder
        }
        checkFields(selectedOrder, isPhoneNumberValid, messageValue.value)
    }

    /**
     * The validity flag comes from the caller and is not checked here.
     */
    fun setPhoneNumber(phoneNumber: String, isPhoneNumberValid: Boolean) {
        this.phoneNumber = phoneNumber
        this.isPhoneNumberValid = isPhoneNumberValid
        checkFields(selectedOrder, isPhoneNumberValid, messageValue.value)
    }

    fun setSubject(subject: SubjectList) {
        selectedSubject.value = subject

        // Only the subject id "order" shows the orders dropdown. Switching to it resets the
        // selection to the placeholder, which disables sending until an order is picked. Any other
        // subject clears the order so that checkFields ignores it.
        this.shouldDisplayOrdersDropdown.value = selectedSubject.value?.id == "order"

        if (selectedSubject.value?.id != "order") {
            selectedOrder = null
            checkFields(selectedOrder, isPhoneNumberValid, messageValue.value)

        } else {
            selectedOrder = defaultOrder
            checkFields(selectedOrder, isPhoneNumberValid, messageValue.value)
        }
    }
}
