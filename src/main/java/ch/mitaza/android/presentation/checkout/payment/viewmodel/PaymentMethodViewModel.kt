/*
 * Builds the entries of a payment method picker from the methods passed in at construction and
 * publishes them to observers. refreshData zips the method provider with reference data and a
 * Swiss billing flag, turns them into display data through toDisplayData, and pushes the result
 * into a replaying subject. selectedPaymentMethodId is mutable state shared by onMethodSelected,
 * deleteAlias and toDisplayData, and it decides which entry is preselected. Deleting an alias
 * updates the provider, may reset the selection, then rebuilds the list, while failures go out on
 * a separate error stream. Construction starts the first load.
 */
package ch.mitaza.android.presentation.checkout.payment.viewmodel

import android.content.res.Resources
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.mitaza.android.MyAppBase
import ch.mitaza.android.R
import ch.mitaza.android.domain.payment.AliasInteractor
import ch.mitaza.android.domain.payment.AvailablePaymentMethodInteractor
import ch.mitaza.android.domain.payment.methods.AliasPaymentMethod
import ch.mitaza.android.domain.payment.methods.CreditCard
import ch.mitaza.android.domain.payment.methods.NewPaymentMethod
import ch.mitaza.android.domain.payment.methods.PaymentMethod
import ch.mitaza.android.domain.payment.methods.PaymentMethodProvider
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.networking.models.ErrorNM
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.presentation.checkout.payment.data.CreditCardInfo
import ch.mitaza.android.presentation.checkout.payment.data.PaymentMethodDisplayData
import ch.mitaza.android.presentation.checkout.payment.data.PaymentMethodSpinnerItem
import ch.mitaza.android.presentation.checkout.payment.data.PaymentMethodSpinnerItem.Companion.createAlias
import ch.mitaza.android.presentation.checkout.payment.data.PaymentMethodSpinnerItem.Companion.createHeader
import ch.mitaza.android.presentation.checkout.payment.data.PaymentMethodSpinnerItem.Companion.createNew
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import retrofit2.HttpException
import timber.log.Timber

/**
 * selectedPaymentMethodId is a var because it changes after construction, through onMethodSelected
 * and through alias deletion.
 */
class PaymentMethodViewModel(paymentMethods: Array<PaymentMethod>,
                             private var selectedPaymentMethodId: Long,
                             private val referenceDataInteractor: ReferenceDataInteractor,
                             private val availablePaymentMethodInteractor: AvailablePaymentMethodInteractor,
                             private val aliasInteractor: AliasInteractor) {

    private val paymentMethodProvider = PaymentMethodProvider(paymentMethods)
    private val resources: Resources = MyAppBase.getInstance().resources
    /**
     * A PublishSubject does not replay, so an error message reaches only observers subscribed at
     * the moment it is emitted.
     */
    private val errorSubject: Subject<String> = PublishSubject.create()
    /**
     * The BehaviorSubject replays the latest display data, so a view that subscribes after the
     * load started by init still receives the list.
     */
    private val subject = BehaviorSubject.create<PaymentMethodDisplayData>() // replay = 1
    val data: Observable<PaymentMethodDisplayData>
        get() {
            return subject
        }
    val errors: Observable<String>
        get() {
            return errorSubject
        }

    /**
     * Both PostFinance types share one icon, and any type not listed maps to 0, which is not a
     * valid drawable resource id.
     */
    private fun drawableForPaymentMethod(type: PaymentMethodType): Int {
        return when (type) {
            PaymentMethodType.AMERICAN_EXPRESS -> R.drawable.ic_americanexpress
            PaymentMethodType.DINERS_CLUB -> R.drawable.ic_diners
            PaymentMethodType.VISA -> R.drawable.ic_visa
            PaymentMethodType.MASTER_CARD -> R.drawable.ic_mastercard
            PaymentMethodType.POST_FINANCE_CARD, PaymentMethodType.POST_FINANCE_EFINANCE -> R.drawable.ic_post
            PaymentMethodType.PAY_PAL -> R.drawable.ic_paypal
            PaymentMethodType.MELRIVEL -> R.drawable.ic_melrivel
            PaymentMethodType.SWISS_BILLING -> R.drawable.ic_swissbilling
            else -> 0
        }
    }

    /**
     * A null or empty method list in the reference data disables filtering, so every method
     * passes. Otherwise a method passes only if an entry's id equals the given id.
     */
    private fun isIncludedInReferenceData(id: String?, referenceData: ReferenceDataNM): Boolean {
        if (referenceData.paymentMethods == null || referenceData.paymentMethods!!.isEmpty()) {
            return true // no filter
        }
        return referenceData.paymentMethods!!.find { m: ReferenceDataNM.PaymentMethod -> m.id == id } != null
    }

    private fun newPaymentMethods(provider: PaymentMethodProvider, referenceData: ReferenceDataNM,
                          isSwissBillingAvailable: Boolean): MutableList<PaymentMethodSpinnerItem> {
        val newItems: MutableList<PaymentMethodSpinnerItem> = ArrayList()

        for (m: NewPaymentMethod in provider.newPaymentMethods) {
            // A method is kept if the reference data includes it and it is not Swiss billing while
            // Swiss billing is unavailable.
            if (isIncludedInReferenceData(m.pMethod, referenceData) && !(m.dataTransType == PaymentMethodType.SWISS_BILLING && !isSwissBillingAvailable)) { // check if swissbilling is available
                val icon = drawableForPaymentMethod(m.dataTransType)

                // Only Diners Club gets a restriction array; every other type passes null.
                val numTypeRestrictions =
                    if (m.dataTransType == PaymentMethodType.DINERS_CLUB) intArrayOf(4, 10, 14) else null

                // The two numeric arguments depend on type: American Express gets 15 and 4, Diners
                // Club 14 and 3, and every other type 16 and 3.
                newItems.add(createNew(icon, m.displayType, m.id, m.isCreditCard,
                    if (m.dataTransType == PaymentMethodType.AMERICAN_EXPRESS) 15 else if (m.dataTransType == PaymentMethodType.DINERS_CLUB) 14 else 16, if (m.dataTransType == PaymentMethodType.AMERICAN_EXPRESS) 4 else 3, numTypeRestrictions, m.detectionPattern))
            }
        }

        return newItems
    }

    /**
     * Item order matters for selectedIndex. With aliases the list is: saved header, aliases, new
     * header, new methods. Example: 2 aliases and 3 new methods give 7 items, with headers at
     * index 0 and 3. Without aliases, only the new methods are listed, with no headers.
     */
    private fun toDisplayData(
        provider: PaymentMethodProvider,
        referenceData: ReferenceDataNM,
        isSwissBillingAvailable: Boolean
    ): PaymentMethodDisplayData {
        val toSpinnerItems: MutableList<PaymentMethodSpinnerItem> = ArrayList()

        val aliases = provider.aliasPaymentMethods
        if (aliases.isNotEmpty()) { // add header for alias:
            var header = resources.getString(R.string.multialias_saved_payment_method)
            toSpinnerItems.add(createHeader(header))
            toSpinnerItems.addAll(toPaymentMethodSpinnerItem(aliases))
            header = resources.getString(R.string.multialias_new_payment_method)
            toSpinnerItems.add(createHeader(header))
            toSpinnerItems.addAll(newPaymentMethods(provider, referenceData, isSwissBillingAvailable))
        } else {
            toSpinnerItems.addAll(newPaymentMethods(provider, referenceData, isSwissBillingAvailable))
        }

        // credit Card Info
        var creditCardInfo: CreditCardInfo? = null
        // Card data is prefilled only when the selected id belongs to a new method that already
        // holds a credit card, for example one set earlier by getSelectedPaymentMethod.
        val savedMethod = provider.getPaymentMethodWithId(selectedPaymentMethodId)
        if (savedMethod is NewPaymentMethod) {
            val newMethod: NewPaymentMethod = savedMethod
            if (newMethod.creditCard != null) {
                val c: CreditCard = newMethod.creditCard!!
                creditCardInfo = CreditCardInfo(newMethod.displayType,
                    c.cardHolderName, c.cardNumber, c.cvv, c.expirationMonth, c.expirationYear, c.isSaveAlias)
            }
        }

        // If no item matches the selected id, the index falls back to 0, the first item, which is
        // a header when aliases exist.
        var selectedIndex = toSpinnerItems.indexOfFirst { i: PaymentMethodSpinnerItem -> i.id == selectedPaymentMethodId }
        selectedIndex = if (selectedIndex >= 0) selectedIndex else 0

        return PaymentMethodDisplayData(toSpinnerItems, selectedIndex, creditCardInfo)
    }

    private fun toPaymentMethodSpinnerItem(list: List<AliasPaymentMethod>): MutableList<PaymentMethodSpinnerItem> {
        val toSpinnerItems: MutableList<PaymentMethodSpinnerItem> = ArrayList(list.size)
        for (a: AliasPaymentMethod in list) {
            toSpinnerItems
                .add(createAlias(drawableForPaymentMethod(a.dataTransType), a.id, a.displayType, a.displayTypeShort, a.cardNumber))
        }

        return toSpinnerItems
    }

    /**
     * The delete runs on the io scheduler and its result is handled on the main thread. Both
     * success and failure end in refreshData, so the picker is rebuilt from the provider either
     * way.
     */
    fun deleteAlias(aliasSpinnerItem: PaymentMethodSpinnerItem) {
        aliasInteractor.deleteAlias(aliasSpinnerItem.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("Alias deleted")
                paymentMethodProvider.onAliasDeleted(aliasSpinnerItem.id)
                // If the deleted alias was selected, the first entry of allPaymentMethods becomes
                // the selection, so toDisplayData does not look up a removed id.
                if (selectedPaymentMethodId == aliasSpinnerItem.id) {
                    // delete was successful but selected item was deleted -> set selected method id to default:
                    selectedPaymentMethodId = paymentMethodProvider.allPaymentMethods[0].id
                }
                refreshData()
            }, { e: Throwable ->
                Timber.e(e)
                // Only an HttpException is parsed for a server message. Any other error, or a null
                // message, falls back to the generic string.
                val error = (if (e is HttpException) ErrorNM.fromHttpException(e).message else null) ?: resources.getString(R.string.generic_error_message)
                errorSubject.onNext(error)
                refreshData()
            })
    }

    /**
     * Looks the method up by the item's id. For a new method with non-null card info, it stores a
     * fresh CreditCard on that method object, so a later rebuild with the same selected id
     * prefills it. The !! throws if no method has the item's id.
     */
    fun getSelectedPaymentMethod(
        spinnerItem: PaymentMethodSpinnerItem,
        creditCardInfo: CreditCardInfo?
    ): PaymentMethod {
        val selectedPaymentMethod = paymentMethodProvider.getPaymentMethodWithId(spinnerItem.id)
        if (selectedPaymentMethod is NewPaymentMethod && creditCardInfo != null) {
            // same method ID as last select, maybe some credit card info was added
            selectedPaymentMethod.creditCard = CreditCard(creditCardInfo.cardHolderName, creditCardInfo.cardNumber,
                creditCardInfo.cvv, creditCardInfo.expirationMonth, creditCardInfo.expirationYear, creditCardInfo.isSaveAlias)
        }

        return selectedPaymentMethod!!
    }

    /**
     * This only records the id and does not rebuild. The next refreshData uses it to choose the
     * preselected index.
     */
    fun onMethodSelected(spinnerItem: PaymentMethodSpinnerItem) {
        selectedPaymentMethodId = spinnerItem.id
    }

    /**
     * Observable.just emits once, so zip emits at most one display data per call. There is no
     * observeOn, so the subject emits on an io thread. Errors are only logged and never reach
     * errorSubject. The !! throws at call time if referenceData is null.
     */
    fun refreshData() {
        Observable.zip(
                Observable.just(paymentMethodProvider),
                referenceDataInteractor.referenceData!!,
                availablePaymentMethodInteractor.isSwissBillingAvailable(),

                Function3<PaymentMethodProvider, ReferenceDataNM, Boolean, PaymentMethodDisplayData>
                { p, r, s -> toDisplayData(p, r, s) })
            .subscribeOn(Schedulers.io())
            .subscribe(subject::onNext, { e: Throwable -> Timber.e(e) })
    }

    /**
     * The init block comes after every property initializer, so the provider, resources and
     * subject exist when refreshData runs.
     */
    init {
        refreshData() // query data immediately
    }

}
