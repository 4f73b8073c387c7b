/*
 * Drives the card payment screen. submitPayment picks the entered card or the saved payment method
 * and posts a CardFormState that carries a DCC type and two callbacks. Those callbacks either emit
 * successEvent or call handleError. handleError requests a card alias when the transaction is not
 * yet authorized, then executes the payment through PaymentRepository, whose listener callbacks
 * come back to this class. Results reach the UI only through the LiveData and LiveEvent fields,
 * which are posted so that background threads can send them. Because the shared TransactionModel
 * is changed in place, the id and saved card set by requestCardAlias are seen by later steps.
 */
package cardform

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.payment.core.CardFormState
import app.payment.core.CardTypeFilter
import app.payment.core.DccController
import app.payment.core.DccStatus
import app.payment.core.DccType
import app.payment.model.CardAlias
import app.payment.model.TransactionModel
import app.payment.preferences.DccPreferenceManager
import app.payment.preferences.PreferencesRepository
import app.payment.repository.PaymentEventListener
import app.payment.repository.PaymentRepository
import app.payment.repository.PaymentRequestBlock
import app.payment.repository.RetryAction
import app.payment.repository.TransactionCallback
import app.payment.response.AliasResponse
import app.payment.sheet.DismissDialogModel
import app.payment.ui.ErrorFactory
import app.payment.ui.PaymentServices
import app.payment.util.LiveEvent
import app.payment.web.WebProcess
import ch.datatrans.payment.R
import ch.datatrans.payment.api.DCCShowMode
import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedCard
import java.util.Calendar
import javax.net.ssl.SSLException
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import payment.xml.CardAliasCall
import payment.xml.TransactionFailureException

class PaymentViewModel(
    val transactionModel: TransactionModel,
    preferencesRepository: PreferencesRepository,
) : ViewModel(), PaymentEventListener {
    val dccController = DccController()
    /**
     * Only the payment methods flagged as credit cards, copied into a mutable ArrayList at
     * construction.
     */
    internal val validCreditCards = transactionModel.paymentMethodTypes().filter { it.isCreditCard }.toCollection(ArrayList())

    val dialogLiveData = MutableLiveData<DismissDialogModel>()
    val exceptionLiveData = LiveEvent<AuthenticationException>()
    val resetSignal = LiveEvent<Any>()
    val transactionLiveData = LiveEvent<TransactionModel>()
    val webProcessLiveData = LiveEvent<WebProcess>()
    val loadingLiveData = MutableLiveData<Boolean>()

    val retryEvent = LiveEvent<RetryAction>()
    val successEvent = LiveEvent<Unit>()
    val formStateEvent = LiveEvent<CardFormState>()

    /**
     * Passes this view model as listener, so repository events arrive in the override methods
     * below.
     */
    internal val paymentRepository = PaymentRepository(transactionModel, this)
    /**
     * DCC preferences are scoped to the merchant id from the transaction settings.
     */
    internal val dccPreferences = DccPreferenceManager(preferencesRepository, transactionModel.settings().merchantId())

    override fun reset() {
        resetSignal.value = null
    }

    /**
     * Despite the name, this runs the payment itself: it sets loading to true, authorizes and
     * executes, and turns each kind of failure into a dialog. Loading is not reset here on
     * success.
     */
    internal fun handleError() {
        viewModelScope.launch {
            loadingLiveData.postValue(true)
            try {
                ensureAuthorized()
            } catch (e: SSLException) {
                dialogLiveData.postValue(
                    DismissDialogModel(
                        R.string.datatrans_sdk_error_title_generic,
                        R.string.datatrans_sdk_error_message_no_secure_connection,
                        ClearStateAction(this@PaymentViewModel)
                    )
                )
            } catch (e: TransactionFailureException) {
                showConnectionError()
            } catch (e: Exception) {
                // For a BackendException its own transaction id is preferred, and the model's id
                // is the fallback for every other exception.
                val transactionId = (e as? BackendException)?.transactionId
                    ?: transactionModel.transactionId
                val model = AuthFailureAction(
                    this@PaymentViewModel,
                    e,
                    transactionId
                )

                // Both branches share the message and action, and only the title differs: it is a
                // payment error when a saved method exists, and a registration failure otherwise.
                if (transactionModel.savedPaymentMethod != null) {
                    dialogLiveData.postValue(
                        DismissDialogModel(
                            R.string.datatrans_sdk_error_title_payment,
                            R.string.datatrans_sdk_error_message_invalid_credit_card,
                            model
                        )
                    )
                } else {
                    dialogLiveData.postValue(
                        DismissDialogModel(
                            R.string.datatrans_sdk_error_title_registration_failed,
                            R.string.datatrans_sdk_error_message_invalid_credit_card,
                            model
                        )
                    )
                }
            }
        }
    }

    /**
     * When the model is not authorized, requestCardAlias must run first, because it sets
     * transactionModel.transactionId, which the fallback below reads.
     */
    private suspend fun ensureAuthorized() {
        if (!transactionModel.authorized) {
            requestCardAlias()
        }

        // An id from requestSettings takes precedence over the model's own id.
        val transactionId = transactionModel.requestSettings?.transactionId
            ?: transactionModel.transactionId
        paymentRepository.execute(
            PaymentRequestBlock(
                paymentRepository, transactionId,
                TransactionCallback(paymentRepository, transactionId)
            )
        )
    }

    /**
     * Chooses what to submit. An entered card wins over a saved method, and each needs a non-null
     * accepted-type set that contains its type. Otherwise it goes straight to handleError.
     */
    internal fun submitPayment() {
        val savedPaymentMethod = transactionModel.savedPaymentMethod
        val card = transactionModel.card
        val filter = CardTypeFilter(
            transactionModel.paymentMethods,
            transactionModel.cardAlias?.alias,
            transactionModel.aliasRequest == null
        )
        // When acceptedTypes is null, neither branch matches, whatever the card type is.
        when {
            card != null && filter.acceptedTypes != null && filter.accepts(card.type) ->
                postFormState(
                    filter,
                    card.number,
                    card.type,
                    false
                )
            // Only this branch passes true, so it is the only one that can yield the SAVED_PAYMENT
            // DCC types.
            savedPaymentMethod != null && filter.acceptedTypes != null && filter.accepts(savedPaymentMethod.type) ->
                postFormState(
                    filter,
                    savedPaymentMethod.alias,
                    savedPaymentMethod.type,
                    true
                )
            else -> handleError()
        }
    }

    /**
     * Posts the update, then saves the payment method in the background on the IO dispatcher, but
     * only when a saved method exists.
     */
    override fun onTransactionUpdated(transactionModel: TransactionModel) {
        transactionLiveData.postValue(transactionModel)
        val requestSettings = this.transactionModel.requestSettings
        val savedPaymentMethod = this.transactionModel.savedPaymentMethod
        if (savedPaymentMethod != null) {
            viewModelScope.launch(
                Dispatchers.IO,
                block = SavePaymentMethodJob(
                    requestSettings,
                    this@PaymentViewModel,
                    savedPaymentMethod
                )
            )
        }
    }

    /**
     * A null dialog is still posted, which clears the current one, and then the method returns
     * without starting the save job.
     */
    override fun showDialog(dialog: DismissDialogModel?) {
        dialogLiveData.postValue(dialog)
        if (dialog == null) return

        val requestSettings = transactionModel.requestSettings
        val savedPaymentMethod = transactionModel.savedPaymentMethod
        if (savedPaymentMethod != null) {
            viewModelScope.launch(
                Dispatchers.IO,
                block = SavePaymentMethodJob(
                    requestSettings,
                    this@PaymentViewModel,
                    savedPaymentMethod
                )
            )
        }
    }

    override fun onAuthenticationError(exception: AuthenticationException) {
        exceptionLiveData.postValue(exception)
    }

    override fun showRetryDialog(retryAction: RetryAction) {
        dialogLiveData.postValue(
            ErrorFactory.createConnectionRetryError(
                LaunchAction(this, retryAction),
                ClearErrorAction(this)
            )
        )
    }

    override fun onWebProcess(paymentMethodWebProcess: WebProcess) {
        webProcessLiveData.postValue(paymentMethodWebProcess)
    }

    override fun showConnectionError() {
        dialogLiveData.postValue(
            DismissDialogModel(
                R.string.datatrans_sdk_error_title_generic,
                R.string.datatrans_sdk_error_message_connection_retry,
                ResetStateAction(this)
            )
        )
    }

    /**
     * Preconditions: the model must end up with a cardAlias, either taken from aliasRequest or set
     * earlier, and a non-null card. Otherwise the !! below throws.
     */
    internal suspend fun requestCardAlias() {
        // An aliasRequest overwrites any existing cardAlias, using id 0 and an empty final field.
        transactionModel.aliasRequest?.let {
            transactionModel.cardAlias = CardAlias(
                0, it.expiryDate, it.maskedNumber,
                it.cardholder, it.cardType, it.merchantReference, ""
            )
        }

        val cardAlias = transactionModel.cardAlias!!
        val card = transactionModel.card!!
        val gateway = PaymentServices.gateway()
        val response = gateway.send(
            CardAliasCall(
                gateway, cardAlias.alias, card, transactionModel.merchant.properties
            ), "Unable to request card alias."
        ) as AliasResponse
        // The new transaction id and the saved card both come from the response. The saved card
        // mixes the response alias and masked number with the entered card's type, expiry and
        // holder.
        transactionModel.transactionId = response.transactionId
        transactionModel.setSavedCard(
            SavedCard(card.type, response.alias, card.expiryDate,
                response.maskedNumber, card.cardholder)
        )
    }

    /**
     * Sets loading to true and emits a form state. The error and result callbacks both set loading
     * back to false before they branch.
     */
    internal fun postFormState(
        filter: CardTypeFilter,
        cardNumber: String?,
        paymentMethodType: PaymentMethodType,
        savedPaymentMethod: Boolean
    ) {
        loadingLiveData.postValue(true)
        formStateEvent.postValue(
            CardFormState(
                filter,
                when (savedPaymentMethod) {
                    // A saved method maps to the hidden-mode variant only when the model also has
                    // a hiddenPaymentMethod.
                    true -> {
                        when {
                            transactionModel.hiddenPaymentMethod != null ->
                                DccType.SAVED_PAYMENT_HIDDEN_MODE
                            else -> DccType.SAVED_PAYMENT
                        }
                    }
                    // An entered card always uses CARD_HIDDEN_MODE.
                    false -> DccType.CARD_HIDDEN_MODE
                },
                paymentMethodType,
                foundAlias = if (savedPaymentMethod) cardNumber else null,
                foundCardNumber = if (!savedPaymentMethod) cardNumber else null,
                { exception, dccType ->
                    loadingLiveData.postValue(false)
                    // Connection failures in either hidden mode offer a retry dialog with restart
                    // and refresh actions. In SAVED_PAYMENT they get a dismiss dialog that clears
                    // data.
                    if (exception is TransactionFailureException) {
                        when (dccType) {
                            DccType.CARD_HIDDEN_MODE,
                            DccType.SAVED_PAYMENT_HIDDEN_MODE ->
                                dialogLiveData.postValue(
                                    ErrorFactory.createConnectionRetryError(
                                        RestartPaymentAction(this),
                                        RefreshAction(this)
                                    )
                                )
                            else ->
                                dialogLiveData.postValue(
                                    DismissDialogModel(
                                        R.string.datatrans_sdk_error_title_generic,
                                        R.string.datatrans_sdk_error_message_connection_retry,
                                        ClearDataAction(this)
                                    )
                                )
                        }
                    } else {
                        // Any other exception falls back to running the payment through
                        // handleError.
                        handleError()
                    }
                },
                { result, dccType ->
                    loadingLiveData.postValue(false)
                    // The result has to be fed to the controller first, because the status check
                    // below reads the state it updates.
                    dccController.handleResult(result)

                    // Any status other than NEEDED skips every DCC display rule.
                    if (dccController.status != DccStatus.NEEDED) {
                        handleError()
                        return@CardFormState
                    }
                    // Uses the non-short-circuit and, so both comparisons always run. For example,
                    // CARD_HIDDEN_MODE gives success, and any other type outside the two saved
                    // types runs handleError.
                    if ((dccType != DccType.SAVED_PAYMENT) and
                        (dccType != DccType.SAVED_PAYMENT_HIDDEN_MODE)
                    ) {
                        if (dccType == DccType.CARD_HIDDEN_MODE) successEvent.postValue(Unit)
                        else handleError()
                        return@CardFormState
                    }

                    // Non-null here because the SAVED_PAYMENT types come only from submitPayment's
                    // saved-method branch, which checked it.
                    val alias = transactionModel.savedPaymentMethod!!.alias
                    // ALWAYS and NEVER decide directly. SMART succeeds if either of two conditions
                    // holds, and otherwise runs handleError.
                    when (dccPreferences.mode) {
                        DCCShowMode.ALWAYS -> successEvent.postValue(Unit)
                        DCCShowMode.NEVER -> handleError()
                        DCCShowMode.SMART -> {
                            // Condition 1
                            val count = dccPreferences.preferenceFor(alias).count
                            // Passes when 5·count² + 4 or 5·count² − 4 is a perfect square. For
                            // example, count 3 gives 45 + 4 = 49 = 7·7, which passes, and count 0
                            // gives 4 = 2·2. Count 4 gives 84 and 76, and neither is a square, so
                            // it goes on to condition 2.
                            val square = count * 5 * count
                            val squareChange = square + 4.0
                            val change = sqrt(squareChange).toInt()
                            if (change * change == squareChange.toInt()) {
                                successEvent.postValue(Unit)
                                return@CardFormState
                            }
                            // For count 0 this is −4: sqrt gives NaN, toInt gives 0, and the
                            // comparison fails. By then count 0 has already passed the first test.
                            val squareChange2 = square - 4.0
                            val change2 = sqrt(squareChange2).toInt()
                            if (change2 * change2 == squareChange2.toInt()) {
                                successEvent.postValue(Unit)
                                return@CardFormState
                            }

                            // Condition 2
                            val savedDate = dccPreferences.preferenceFor(alias).dateString
                            // The stored date string must parse with the preference date format,
                            // or parse or !! throws.
                            val date = dccPreferences.dateFormat.parse(savedDate)!!
                            val c1 = Calendar.getInstance()
                            c1.time = date
                            // Shifts the saved date forward 30 days. For example, a date saved 31
                            // days ago becomes yesterday, which is before now, so success is
                            // posted. A date saved 10 days ago becomes 20 days ahead, so
                            // handleError runs.
                            c1.add(Calendar.DATE, 30)
                            val c2 = Calendar.getInstance()
                            if (c1.before(c2)) {
                                successEvent.postValue(Unit)
                            } else {
                                handleError()
                            }
                        }
                    }
                }
            )
        )
    }
}
