/*
 * Declares address-book operations as RxJava types: reads, updates and creates emit addresses as
 * Single, while delete and set-by-id only signal completion.
 */
package ch.mitaza.android.domain.address;

import ch.mitaza.android.networking.models.address.AddressNM;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface AddressInteractor {
    Single<List<AddressNM>> getAddresses();
    Completable deleteAddress(long addressId);
    Single<AddressNM> updateAddress(AddressNM addressNM);
    Single<AddressNM> createAddress(AddressNM addressToCreate);
    Completable setAddress(long addressId, boolean useAsBillingAddress);
}
