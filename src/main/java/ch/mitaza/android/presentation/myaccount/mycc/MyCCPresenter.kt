/*
 * Turns the interactor's stored credit cards into display aliases, each with a label and an icon
 * resource. Deleting an alias chains a fresh fetch, so the caller receives the reloaded list
 * rather than a bare completion signal.
 */
package ch.mitaza.android.presentation.myaccount.mycc

import ch.mitaza.android.R
import ch.mitaza.android.domain.payment.AliasInteractor
import io.reactivex.Maybe

class MyCCPresenter(private val aliasInteractor: AliasInteractor) {

    fun fetchAliases(): Maybe<List<Alias>> =
        aliasInteractor.aliases.map {
            it.creditCards.map {
                // The label joins card type and alias with one space, and the icon is chosen from
                // the card's payment method string.
                Alias(it.id, "${it.type} ${it.alias}", drawableForPMethod(it.pmethod))
            }.toList()
        }

    fun deleteAlias(alias: Alias): Maybe<List<Alias>> =
        aliasInteractor.deleteAlias(alias.id).andThen(fetchAliases())

    private fun drawableForPMethod(pMethod: String): Int {
        // Matching ignores case, so "DATATRANSCW_VISA" also gives ic_visa. Both post finance
        // methods share ic_post, and any unknown method gives 0, which is not a drawable id.
        return when(pMethod.lowercase()){
            "datatranscw_visa" -> R.drawable.ic_visa

            "datatranscw_mastercard" -> R.drawable.ic_mastercard

            "datatranscw_postfinanceefinance",
            "datatranscw_postfinancecard" -> R.drawable.ic_post

            "datatranscw_openinvoice" -> R.drawable.ic_swissbilling

            "datatranscw_melrivel" -> R.drawable.ic_melrivel

            "datatranscw_americanexpress" -> R.drawable.ic_americanexpress

            "datatranscw_diners" -> R.drawable.ic_diners

            "datatranscw_paypal" -> R.drawable.ic_paypal

            else -> 0
        }
    }
}
