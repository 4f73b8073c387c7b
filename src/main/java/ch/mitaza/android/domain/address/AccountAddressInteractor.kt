/*
 * Wraps the account-level address endpoints of AccountApi as an AddressInteractor for the user's
 * saved addresses. Each request is subscribed on the RxJava io scheduler, and the response wrapper
 * is unwrapped to a single address or an address list.
 */
package ch.mitaza.android.domain.address

import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.models.address.AddressNM
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class AccountAddressInteractor(
    private val accountApi: AccountApi
) : AddressInteractor {

    override fun createAddress(address: AddressNM): Single<AddressNM> {
        return accountApi.createAccountAddress(address)
            .subscribeOn(Schedulers.io())
            .map { it.address }
    }

    override fun deleteAddress(addressId: Long): Completable {
        return accountApi.deleteAccountAddress(addressId).subscribeOn(Schedulers.io())
    }

    override fun getAddresses(): Single<List<AddressNM>> {
        return accountApi.getAccountAddresses()
            .subscribeOn(Schedulers.io())
            .map { it.addresses }
    }

    fun setAddress(addressId: Long): Completable {
        error("Not implemented for account address")
    }

    override fun updateAddress(address: AddressNM): Single<AddressNM> {
        // The address must carry a non-null id, or this throws before any request is built. The id
        // is passed separately alongside the whole address as the body.
        return accountApi.setAccountAddress(address.id!!, address)
            .subscribeOn(Schedulers.io())
            .map { it.address }
    }

    override fun setAddress(addressId: Long, flag: Boolean): Completable =
        setAddress(addressId)
}
