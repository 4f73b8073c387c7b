/*
 * Wraps an AccountApi so that each request is forwarded unchanged to the injected instance, and
 * the resulting RxJava stream is returned to the caller. Most methods chain doOnError with
 * checkSSLPeerUnverifiedException, which runs as a side effect when the stream fails. The error
 * still reaches the subscriber afterwards, because doOnError neither replaces nor swallows it.
 * Five methods forward without that hook: deleteCardAliases, getCardAliases, getReturn, getReturns
 * and returnItems.
 */
package ch.mitaza.android.networking.api

import ch.mitaza.android.networking.models.account.AccountGiftsResponseNM
import ch.mitaza.android.networking.models.account.CardAliasesNM
import ch.mitaza.android.networking.models.account.ChangeEmailRequestNM
import ch.mitaza.android.networking.models.account.ChangePasswordBodyNM
import ch.mitaza.android.networking.models.account.ContactRequestNM
import ch.mitaza.android.networking.models.account.ContactResponse
import ch.mitaza.android.networking.models.account.DeleteCardAliasNM
import ch.mitaza.android.networking.models.account.OrderItemsNM
import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.networking.models.account.OrdersResponseNM
import ch.mitaza.android.networking.models.account.ReturnBodyNM
import ch.mitaza.android.networking.models.account.ReturnResponseNM
import ch.mitaza.android.networking.models.account.ReturnsNM
import ch.mitaza.android.networking.models.account.UserNM
import ch.mitaza.android.networking.models.address.AddressAndTokenNM
import ch.mitaza.android.networking.models.address.AddressListNM
import ch.mitaza.android.networking.models.address.AddressNM
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.ResponseBody

/**
 * Implements AccountApi itself, so it can stand in wherever the interface is expected, while
 * accountApi, its only field, does the actual work.
 */
class AccountApiWrapper(private val accountApi: AccountApi) : AccountApi {
    /**
     * The hook is attached lazily: nothing runs until subscription, and the check fires only on
     * the onError path, never on success.
     */
    override fun changeEmailAddress(changeEmailRequestNM: ChangeEmailRequestNM): Single<UserNM> =
        accountApi.changeEmailAddress(changeEmailRequestNM)
            .doOnError(::checkSSLPeerUnverifiedException)

    override fun changePassword(nm: ChangePasswordBodyNM?): Single<UserNM> =
        accountApi.changePassword(nm)
            .doOnError(::checkSSLPeerUnverifiedException)

    override fun createAccountAddress(nm: AddressNM?): Single<AddressAndTokenNM> =
        accountApi.createAccountAddress(nm)
            .doOnError(::checkSSLPeerUnverifiedException)

    override fun deleteAccount(): Single<ResponseBody> =
        accountApi.deleteAccount()
            .doOnError(::checkSSLPeerUnverifiedException)

    /**
     * On a Completable, doOnError fires only if the delete fails; a successful completion emits no
     * value and skips the check.
     */
    override fun deleteAccountAddress(id: Long): Completable =
        accountApi.deleteAccountAddress(id)
            .doOnError(::checkSSLPeerUnverifiedException)

    /**
     * Forwarded without doOnError, so a failure here reaches the subscriber without
     * checkSSLPeerUnverifiedException being called.
     */
    override fun deleteCardAliases(deleteCardAliasNM: DeleteCardAliasNM): Completable =
        accountApi.deleteCardAliases(deleteCardAliasNM)

    override fun getAccountAddresses(): Single<AddressListNM> =
        accountApi.getAccountAddresses()
            .doOnError(::checkSSLPeerUnverifiedException)

    /**
     * orderType, offset and limit pass through untouched; any validation or paging arithmetic is
     * left to the wrapped implementation.
     */
    override fun getArchivedOrders(
        orderType: String,
        offset: Int,
        limit: Int
    ): Single<OrdersResponseNM> =
        accountApi.getArchivedOrders(
            orderType,
            offset,
            limit
        ).doOnError(::checkSSLPeerUnverifiedException)

    /**
     * Returns the Maybe as is, with no error hook; an empty completion and an error both pass
     * straight to the caller.
     */
    override fun getCardAliases(): Maybe<CardAliasesNM> =
        accountApi.getCardAliases()

    override fun getGifts(): Single<AccountGiftsResponseNM> =
        accountApi.getGifts()
            .doOnError(::checkSSLPeerUnverifiedException)

    override fun getOrder(orderId: String?): Single<OrderNM> =
        accountApi.getOrder(orderId)
            .doOnError(::checkSSLPeerUnverifiedException)

    override fun getOrderItems(orderId: String?): Single<OrderItemsNM> =
        accountApi.getOrderItems(orderId)
            .doOnError(::checkSSLPeerUnverifiedException)

    /**
     * Null types, offset or limit are forwarded as null rather than replaced with defaults.
     */
    override fun getOrders(
        types: List<String>?,
        offset: Int?,
        limit: Int?
    ): Single<OrdersResponseNM> =
        accountApi.getOrders(
            types,
            offset,
            limit
        ).doOnError(::checkSSLPeerUnverifiedException)

    override fun getReturn(orderId: String?, returnId: String?): Maybe<ReturnsNM> =
        accountApi.getReturn(orderId, returnId)

    override fun getReturns(): Maybe<ReturnsNM> =
        accountApi.getReturns()

    override fun getUser(): Single<UserNM> =
        accountApi.getUser()
            .doOnError(::checkSSLPeerUnverifiedException)

    /**
     * Like getReturn and getReturns, this Maybe has no doOnError, so its failures bypass
     * checkSSLPeerUnverifiedException.
     */
    override fun returnItems(orderId: String?, items: ReturnBodyNM): Maybe<ReturnResponseNM> =
        accountApi.returnItems(orderId, items)

    override fun sendContactForm(contactRequestNM: ContactRequestNM): Single<ContactResponse> =
        accountApi.sendContactForm(contactRequestNM)
            .doOnError(::checkSSLPeerUnverifiedException)

    override fun setAccountAddress(
        id: Long,
        nm: AddressNM?
    ): Single<AddressAndTokenNM> =
        accountApi.setAccountAddress(id, nm)
            .doOnError(::checkSSLPeerUnverifiedException)

    /**
     * The JsonObject body, possibly null, is handed on without inspection; only the error path is
     * decorated.
     */
    override fun updateUser(body: JsonObject?): Single<UserNM> =
        accountApi.updateUser(body)
            .doOnError(::checkSSLPeerUnverifiedException)
}
