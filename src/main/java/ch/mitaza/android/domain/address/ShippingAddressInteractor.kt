/*
 * Serves the address contract for shipping addresses. Creating, listing, choosing and updating go
 * to CheckoutAddressInteractor, while deletion calls AccountApi directly.
 */
package ch.mitaza.android.domain.address

import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.models.address.AddressNM

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ShippingAddressInteractor(
    private val checkoutAddressInteractor: CheckoutAddressInteractor,
    private val accountApi: AccountApi
) : AddressInteractor {

    override fun createAddress(address: AddressNM): Single<AddressNM> {
        return checkoutAddressInteractor.createShippingAddress(address)
    }

    override fun deleteAddress(addressId: Long): Completable {
        // subscribeOn(io) runs the subscription to the delete call off the caller's thread.
        return accountApi.deleteAccountAddress(addressId)
            .subscribeOn(Schedulers.io())
    }

    override fun getAddresses(): Single<List<AddressNM>> {
        return checkoutAddressInteractor.getAddresses()
    }

    override fun setAddress(addressId: Long, both: Boolean): Completable {
        // With both set, the id goes to setBothAddresses; otherwise only the shipping address is
        // set.
        return if (both) {
            checkoutAddressInteractor.setBothAddresses(addressId)
        } else {
            checkoutAddressInteractor.setShippingAddress(addressId)
        }
    }

    /**
     * Uses the setShippingAddress overload that takes a whole AddressNM, not the id-based one.
     */
    override fun updateAddress(address: AddressNM): Single<AddressNM> {
        return checkoutAddressInteractor.setShippingAddress(address)
    }
}
