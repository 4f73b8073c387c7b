package ch.mitaza.android.domain.payment

import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.models.account.CardAliasesNM
import ch.mitaza.android.networking.models.account.DeleteCardAliasNM

import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * The saved payment cards (aliases) of the customer.
 */
class AliasInteractor(private val accountApi: AccountApi) {

    /**
     * Each read asks the server again.
     */
    val aliases: Maybe<CardAliasesNM>
        get() = accountApi.cardAliases

    fun deleteAlias(id: Long): Completable = accountApi.deleteCardAliases(DeleteCardAliasNM(id))
}
