/*
 * Holds the current alias and new payment methods, built either from checkout and reference
 * network models or from an existing array. Lookups go through allPaymentMethods, which lists
 * aliases before new methods. The alias list can later be pruned or rebuilt, while the new methods
 * stay fixed.
 */
package ch.mitaza.android.domain.payment.methods

import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.cart.CheckoutNM

/**
 * It is used to provide the fix and alias (dynamic list) of payment methods.
 */
class PaymentMethodProvider {
    var aliasPaymentMethods: MutableList<AliasPaymentMethod>
        private set
    var newPaymentMethods: List<NewPaymentMethod>
        private set

    internal constructor(checkoutNM: CheckoutNM, referenceDataNM: ReferenceDataNM) {
        // Throws NullPointerException if the reference data has no payment method list.
        val paymentMethodHelper = PaymentMethodHelper(referenceDataNM.paymentMethods!!)

        aliasPaymentMethods = extractAliasPaymentMethods(checkoutNM, paymentMethodHelper)
        newPaymentMethods = paymentMethodHelper.buildNewPaymentMethods()
    }

    constructor(paymentMethods: Array<PaymentMethod>) {
        // Elements of any other PaymentMethod subclass are dropped.
        this.aliasPaymentMethods = paymentMethods.filterIsInstance<AliasPaymentMethod>().toMutableList()
        this.newPaymentMethods = paymentMethods.filterIsInstance<NewPaymentMethod>()
    }

    private fun extractAliasPaymentMethods(checkoutNM: CheckoutNM, paymentMethodHelper: PaymentMethodHelper): MutableList<AliasPaymentMethod> = checkoutNM.aliases
        .map { paymentMethodHelper.buildAliasPaymentMethod(it) }
        .toMutableList()

    val allPaymentMethods: List<PaymentMethod>
        get() = aliasPaymentMethods + newPaymentMethods

    /**
     * Aliases come first, so if an alias and a new method share an id, the alias is returned.
     */
    fun getPaymentMethodWithId(id: Long): PaymentMethod? = allPaymentMethods.firstOrNull { it.id == id }

    fun onAliasDeleted(id: Long) {
        aliasPaymentMethods.removeAll { it.id == id }
    }

    fun updateAliasPaymentMethods(checkoutNM: CheckoutNM, referenceDataNM: ReferenceDataNM) {
        // Replaces the whole alias list, while newPaymentMethods and their attached cards stay as
        // they are.
        aliasPaymentMethods = extractAliasPaymentMethods(checkoutNM, PaymentMethodHelper(referenceDataNM.paymentMethods!!))
    }

    fun updateNewCreditCard(newNewPaymentMethod: NewPaymentMethod) {
        // Matching goes by id, which for new methods follows the type. Nothing changes when no
        // match is found or when the match is an alias.
        getPaymentMethodWithId(newNewPaymentMethod.id).let {
            if (it is NewPaymentMethod) {
                it.creditCard = newNewPaymentMethod.creditCard
            }
        }
    }
}
