/*
 * Presents the billing side of checkout as an AddressInteractor. Create, list, update and select
 * go through CheckoutAddressInteractor, while delete goes straight to the account API on the io
 * scheduler.
 */
package ch.mitaza.android.domain.address

import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.models.address.AddressNM
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class BillingAddressInteractor(
    private val checkoutAddressInteractor: CheckoutAddressInteractor,
    private val accountApi: AccountApi
) : AddressInteractor {
    override fun createAddress(address: AddressNM): Single<AddressNM> =
            checkoutAddressInteractor.createBillingAddress(address)

    override fun deleteAddress(addressId: Long): Completable =
            accountApi.deleteAccountAddress(addressId).subscribeOn(Schedulers.io())

    override fun getAddresses(): Single<List<AddressNM>> =
            checkoutAddressInteractor.getAddresses()

    fun setAddress(addressId: Long): Completable =
            checkoutAddressInteractor.setBillingAddress(addressId)

    override fun updateAddress(address: AddressNM): Single<AddressNM> =
            checkoutAddressInteractor.setBillingAddress(address)

    /**
     * The flag is ignored. The id becomes the checkout billing address, paired with the current
     * shipping address, or with the same id when no shipping address is known.
     */
    override fun setAddress(addressId: Long, flag: Boolean): Completable =
            setAddress(addressId)
}
