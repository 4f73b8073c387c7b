/*
 * Keeps the checkout's current shipping and billing addresses and delivery notes in memory, and
 * sends them to the cart-and-checkout API. Create and set calls store any token that comes back
 * through TokenInteractor before returning the address. Selecting one address by id pairs it with
 * the other stored address and posts both with the notes. The returned checkout then refreshes the
 * stored state through setCurrentAddresses. syncDeliveryAddressAndNotes requires both addresses to
 * be stored first.
 */
package ch.mitaza.android.domain.address

import ch.mitaza.android.domain.token.TokenInteractor
import ch.mitaza.android.networking.api.CartAndCheckoutApi
import ch.mitaza.android.networking.models.address.AddressAndTokenNM
import ch.mitaza.android.networking.models.address.AddressNM
import ch.mitaza.android.networking.models.address.UpdateAddressesRequestNM
import ch.mitaza.android.networking.models.cart.CheckoutAndTokenNM
import ch.mitaza.android.networking.models.cart.CheckoutNM
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

class CheckoutAddressInteractorImpl(
    private val cartAndCheckoutApi: CartAndCheckoutApi,
    private val tokenInteractor: TokenInteractor
) : CheckoutAddressInteractor {
    private var currentShippingAddress: AddressNM? = null
    private var currentBillingAddress: AddressNM? = null
    private var currentDeliveryNotes: String? = null
    /**
     * When true, setCurrentAddresses keeps the stored notes instead of taking incoming ones.
     * resetDeliveryNotes puts it back to false.
     */
    private var deliveryNotesUpdatedByUser = false

    /**
     * A null token leaves the stored token untouched.
     */
    private fun saveTokenAndExtractAddress(body: AddressAndTokenNM): AddressNM {
        body.token?.let { tokenInteractor.setToken(it) }
        return body.address
    }

    private fun saveTokenAndExtractCheckout(body: CheckoutAndTokenNM): CheckoutNM {
        body.token?.let { tokenInteractor.setToken(it) }
        return body.checkout
    }

    private fun setAddresses(shippingId: Long, billingId: Long): Completable {
        val body = UpdateAddressesRequestNM.createWitIds(shippingId, billingId, currentDeliveryNotes)

        // doOnNext runs before ignoreElements, so each emitted checkout refreshes the stored
        // addresses. Notes come from the shipping address's driver note. Callers then see only
        // completion or an error.
        return cartAndCheckoutApi
                .updateCheckoutAddresses(body)
                .map(::saveTokenAndExtractCheckout)
                .doOnNext { setCurrentAddresses(it.shippingAddress, it.billingAddress, it.shippingAddress?.driverNote) }
                .ignoreElements()
    }

    override fun createBillingAddress(address: AddressNM): Single<AddressNM> =
            cartAndCheckoutApi.createBillingAddress(address).map(::saveTokenAndExtractAddress)

    override fun createShippingAddress(address: AddressNM): Single<AddressNM> =
            cartAndCheckoutApi.createShippingAddress(address).map(::saveTokenAndExtractAddress)

    override fun getAddresses(): Single<List<AddressNM>> =
            cartAndCheckoutApi.getCheckoutAddresses().map { it.addresses }

    override fun resetDeliveryNotes() {
        Timber.d("onCheckoutSuccess()")
        currentDeliveryNotes = null
        deliveryNotesUpdatedByUser = false
    }

    override fun setBillingAddress(address: AddressNM): Single<AddressNM> =
            cartAndCheckoutApi.setBillingAddress(address).map(::saveTokenAndExtractAddress)

    override fun setBothAddresses(addressId: Long): Completable =
            setAddresses(addressId, addressId)

    override fun setCurrentAddresses(currentShippingAddress: AddressNM?, currentBillingAddress: AddressNM?, currentDeliveryNotes: String?) {
        this.currentShippingAddress = currentShippingAddress
        this.currentBillingAddress = currentBillingAddress
        Timber.d("setCurrentAddresses(): deliveryNotesUpdatedByUser=$deliveryNotesUpdatedByUser, deliveryNotes=$currentDeliveryNotes, currentDeliveryNotes=${this.currentDeliveryNotes}")
        // This guard keeps notes the user edited from being replaced when new addresses arrive
        // from the server.
        if (!deliveryNotesUpdatedByUser) {
            this.currentDeliveryNotes = currentDeliveryNotes
        }
    }

    override fun setShippingAddress(address: AddressNM): Single<AddressNM> =
            cartAndCheckoutApi.setShippingAddress(address).map(::saveTokenAndExtractAddress)

    /**
     * Fails with AddressNotSetException, without sending a request, when either stored address or
     * its id is null; shipping is checked first. The response is not read for a token and does not
     * refresh stored state.
     */
    override fun syncDeliveryAddressAndNotes(): Completable {
        val shippingAddressId = currentShippingAddress?.id
                ?: return Completable.error(AddressNotSetException("Shipping address not set"))
        val billingAddressId = currentBillingAddress?.id
                ?: return Completable.error(AddressNotSetException("Billing address not set"))
        Timber.d("syncDeliveryNotes() deliveryNotesUpdatedByUser=$deliveryNotesUpdatedByUser")

        val body = UpdateAddressesRequestNM.createWitIds(shippingAddressId, billingAddressId, currentDeliveryNotes)
        return cartAndCheckoutApi.updateCheckoutAddresses(body)
                .ignoreElements()
    }

    override fun setBillingAddress(addressId: Long): Completable {
        // With stored shipping id 5, choosing billing 9 posts (5, 9). With no stored shipping
        // address it posts (9, 9).
        val shippingId = currentShippingAddress?.id ?: addressId
        return setAddresses(shippingId, addressId)
    }

    override fun setShippingAddress(addressId: Long): Completable {
        // Choosing shipping 9 with stored billing 5 posts (9, 5); otherwise it posts (9, 9).
        val billingId = currentBillingAddress?.id ?: addressId
        return setAddresses(addressId, billingId)
    }
}
