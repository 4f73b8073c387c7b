/*
 * Declares checkout address operations: the AddressNM overloads emit the resulting address as
 * Single, while the id overloads, including setBothAddresses, only signal completion.
 */
package ch.mitaza.android.domain.address;

import ch.mitaza.android.networking.models.address.AddressNM;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface CheckoutAddressInteractor {
    Single<AddressNM> createBillingAddress(AddressNM address);
    Single<AddressNM> createShippingAddress(AddressNM address);
    Single<List<AddressNM>> getAddresses();
    Single<AddressNM> setBillingAddress(AddressNM address);
    Single<AddressNM> setShippingAddress(AddressNM address);
    Completable setBillingAddress(long id);
    Completable setShippingAddress(long id);
    Completable setBothAddresses(long id);
    /**
     * Together with resetDeliveryNotes, this is the only method that returns no RxJava type.
     */
    void setCurrentAddresses(AddressNM billingAddress, AddressNM shippingAddress, String deliveryNotes);
    void resetDeliveryNotes();
    Completable syncDeliveryAddressAndNotes();
}
