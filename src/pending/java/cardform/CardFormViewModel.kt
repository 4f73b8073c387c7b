/*
 * Holds the card form's observable state and runs its submission. The form values live in the
 * shared CardFormState object, not in this ViewModel. submit resets dependent fields when the card
 * number changed, then hands control to SubmitBlock. createCard turns the validated state into a
 * Card posted to cardResultLiveData, so views observe the LiveData fields for results.
 */
package cardform

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.payment.sheet.DismissDialogModel
import ch.datatrans.payment.api.tokenization.PCIPTokenization
import ch.datatrans.payment.api.tokenization.PCIPTokenizationRegistry
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.CardExpiryDate
import dcc.DccStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livedata.LiveEvent
import state.CardFormState

class CardFormViewModel : ViewModel() {
    var brands = listOf<Int>()

    /**
     * Starts with the unknown-card logo, so the view has a logo before any number is typed.
     */
    val brandsLiveData: MutableLiveData<List<Int>> =
        MutableLiveData(listOf(CardTypeInfo.UNKNOWN_LOGO))

    val cardTypeLiveData = MutableLiveData<CardTypeInfo>()

    val cardNumberLiveData = MutableLiveData<CardNumberInfo>()


    val cardExpiryLiveData = MutableLiveData<String>()

    val loadingLiveData = MutableLiveData<Boolean>()


    val cardInfoHolder = LiveEvent<CardNumberInfo>()


    val cardResultLiveData = MutableLiveData<Card>()


    val validationLiveData = MutableLiveData<Validation>()


    val errorLiveData = MutableLiveData<Error?>()


    val navigationLiveData = MutableLiveData<DismissDialogModel?>()


    val resultHolder = LiveEvent<TransactionResult>()


    /**
     * Clears the security code, expiry date and DCC state when the card number changed
     * since the last submit, then launches the submission on the main dispatcher.
     */
    fun submit(isCardForm: Boolean) {
        // Comparing against lastNumber lets repeated submits of the same number keep the entered
        // expiry, security code and DCC choice.
        if (CardFormState.cardNumber.number != CardFormState.lastNumber) {
            CardFormState.cardNumber.number.also { CardFormState.lastNumber = it }

            CardFormState.cvv.apply {
                edited = false
                value = ""
            }

            CardFormState.expiry.value = ""

            // The DCC results belonged to the previous card, so the conversion data and acceptance
            // are dropped and status returns to NOT_NEEDED.
            CardFormState.dcc.apply {
                originalCurrency = ""
                convertedCurrency = ""
                convertedAmount = -1
                rate = ""
                markup = ""
                status = DccStatus.NOT_NEEDED
                accepted = false
            }
        }

        // The coroutine runs in viewModelScope, so the submission is cancelled if this ViewModel
        // is cleared.
        viewModelScope.launch(Dispatchers.Main, block = SubmitBlock(isCardForm, this))
    }

    /**
     * Posts a [Card] built from the completed form to [cardResultLiveData].
     *
     * @see [Card]
     *
     * @throws IllegalStateException if the expiry date or the security code is not valid.
     */
    open fun createCard() {
        // Example: expiry "0526" gives month 5 and year 26. A value that is not exactly four
        // characters long makes one of the !! below throw.
        if (CardFormState.expiry.isValid() && CardFormState.cvv.isValid()) {
            CardFormState.cardNumber.let {
                Card(
                    it.cardType.paymentMethod!!,
                    it.number,
                    CardExpiryDate(
                        CardFormState.expiry.let { expiry ->
                            if (expiry.value.length >= 2) {
                                expiry.value.take(2).toIntOrNull()
                            } else null
                        }!!,
                        CardFormState.expiry.let { expiry ->
                            if (expiry.value.length == 4) {
                                expiry.value.takeLast(2).toIntOrNull()
                            } else null
                        }!!
                    ),
                    CardFormState.cvv.value
                )
            }.let(cardResultLiveData::postValue)
        } else {
            // error() throws IllegalStateException with this message, so callers must validate
            // first.
            error("Check failed.")
        }
    }

    /**
     * Read once when the ViewModel is created; later registry changes are not picked up.
     */
    val tokenization: PCIPTokenization? = PCIPTokenizationRegistry.getTokenization()

    fun isCvvOnlyCard() = tokenization?.cvvOnlyCard != null
}
