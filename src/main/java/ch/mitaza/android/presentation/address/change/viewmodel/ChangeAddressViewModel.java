/*
 * Builds the data for an address edit form and sends the user's changes to the server. The
 * constructor stores the existing address, which is null for a new one, and any place picked on a
 * map, then loads zip codes. Each load pushes the zip codes plus a merged AddressDisplayData into
 * a BehaviorSubject that getData() exposes. updateSelectedPlace swaps in a new place and loads
 * again, so the form is emitted again with that place's fields. delete and updateAddress return
 * Completables that do no work until they are subscribed.
 */
package ch.mitaza.android.presentation.address.change.viewmodel;

import android.text.TextUtils;

import ch.mitaza.android.domain.ZipCodesInteractor;
import ch.mitaza.android.domain.address.AddressInteractor;
import ch.mitaza.android.domain.address.SelectedPlace;
import ch.mitaza.android.networking.models.address.AddressNM;
import ch.mitaza.android.presentation.address.change.data.ChangeAddressDisplayData;
import ch.mitaza.android.presentation.address.change.data.NetworkEvent;
import ch.mitaza.android.presentation.customviews.address.AddressDisplayData;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class ChangeAddressViewModel extends HandledErrorViewModelImpl {
    /**
     * A BehaviorSubject, so a screen that subscribes late still gets the latest form data that was
     * emitted.
     */
    private Subject<ChangeAddressDisplayData> subject;
    private ZipCodesInteractor zipCodesInteractor;
    private AddressInteractor addressInteractor;
    private AddressNM addressNM;
    private SelectedPlace selectedPlace;
    /**
     * Set once at construction; it decides whether updateAddress creates an address or updates
     * one.
     */
    private boolean isNewAddress;
    /**
     * When false, the first two branches of toDisplayModel mark the built address as default,
     * whatever the stored flag says.
     */
    private boolean showIsDefault;

    public ChangeAddressViewModel(ZipCodesInteractor zipCodesInteractor, AddressInteractor addressInteractor, AddressNM addressNM, SelectedPlace selectedPlace, boolean isNewAddress, boolean showIsDefault) {
        this.zipCodesInteractor = zipCodesInteractor;
        this.addressInteractor = addressInteractor;
        this.addressNM = addressNM;
        this.selectedPlace = selectedPlace;
        this.isNewAddress = isNewAddress;
        this.showIsDefault = showIsDefault;
        // Must exist before refreshData runs, because the zip-code callback emits into it.
        subject = BehaviorSubject.create();
        refreshData();
    }

    private void refreshData() {
        // Subscribed on the io scheduler, so values reach the subject on a background thread and
        // subscribers must switch threads themselves. Each successful load builds a fresh
        // NetworkEvent along with the display data.
        zipCodesInteractor.getZipCodes().subscribeOn(Schedulers.io()).subscribe(
                zipCodes -> subject.onNext(new ChangeAddressDisplayData(zipCodes, toDisplayModel(addressNM, selectedPlace), new NetworkEvent())),
                error -> {
                    // Errors are not passed to the subject: onError would end it, and later
                    // refreshData() calls would emit nothing to subscribers.
                    handleError(error);
                }
        );
    }

    /**
     * Merges the two sources field by field: a selected place wins for street, postal code, city
     * and coordinates, and the rest comes from the stored address. For example, a stored address
     * in one city plus a picked place in another gives the stored name and phone with the place's
     * city and coordinates.
     */
    private AddressDisplayData toDisplayModel(AddressNM addressNM, SelectedPlace selectedPlace) {
        if (addressNM != null) {
            return new AddressDisplayData(addressNM.getId(),
                    addressNM.getRawPrefix(),
                    addressNM.getFirstName(),
                    addressNM.getLastName(),
                    addressNM.getCompany(),
                    selectedPlace != null ? selectedPlace.getStreetAddress() : addressNM.getStreetAddress(),
                    addressNM.getAdditionalAddress(),
                    selectedPlace != null ? selectedPlace.getPostalCode() : addressNM.getPostcode(),
                    selectedPlace != null ? selectedPlace.getCity() : addressNM.getCity(),
                    addressNM.getPhone(),
                    selectedPlace != null ? String.valueOf(selectedPlace.getLat()) : addressNM.getLat(),
                    selectedPlace != null ? String.valueOf(selectedPlace.getLng()) : addressNM.getLng(),
                    addressNM.isDefault() || !showIsDefault);
        } else if (selectedPlace != null) {
            // Place only: the personal fields stay null, and the numeric coordinates are turned
            // into strings with String.valueOf.
            return new AddressDisplayData(null, null, null, null, null,
                    selectedPlace.getStreetAddress(), null,
                    selectedPlace.getPostalCode(), selectedPlace.getCity(), null,
                    String.valueOf(selectedPlace.getLat()), String.valueOf(selectedPlace.getLng()),
                    !showIsDefault);
        } else {
            // Neither source is present, so the form starts empty.
            return new AddressDisplayData();
        }
    }

    /**
     * Maps the form back to the network model, passing false as the second argument and a fixed
     * string literal as the eleventh.
     */
    private AddressNM toNetworkModel(AddressDisplayData addressDisplayData) {
        return new AddressNM(addressDisplayData.getId(),
                false,
                addressDisplayData.getPrefix(),
                addressDisplayData.getFirstName(),
                addressDisplayData.getLastName(),
                addressDisplayData.getCompany(),
                addressDisplayData.getStreetAddress(),
                addressDisplayData.getAdditionalAddress(),
                addressDisplayData.getCity(),
                addressDisplayData.getPostalCode(),
                "CH",
                addressDisplayData.getPhoneNumber(),
                addressDisplayData.getLat(),
                addressDisplayData.getLng(),
                null,
                addressDisplayData.isDefault(),
                addressDisplayData.isDefault());
    }

    /**
     * With no stored address there is nothing on the server to delete, so it completes at once.
     */
    public Completable delete() {
        if (addressNM != null) {
            return addressInteractor.deleteAddress(addressNM.getId());
        }
        return Completable.complete();
    }

    /**
     * True only when the form has a latitude; TextUtils.isEmpty treats both null and an empty
     * string as missing.
     */
    public boolean shouldForceAutoComplete(AddressDisplayData addressDisplayData) {
        return addressDisplayData != null && !TextUtils.isEmpty(addressDisplayData.getLat());
    }

    /**
     * ignoreElement drops the address the server returns and keeps only success or failure.
     */
    public Completable updateAddress(AddressDisplayData addressDisplayData) {
        if (isNewAddress) {
            return addressInteractor.createAddress(toNetworkModel(addressDisplayData)).ignoreElement();
        } else {
            return addressInteractor.updateAddress(toNetworkModel(addressDisplayData)).ignoreElement();
        }
    }

    /**
     * Reloads the zip codes instead of only re-mapping, so the new emission goes through the same
     * path as the first one.
     */
    public void updateSelectedPlace(SelectedPlace selectedPlace) {
        this.selectedPlace = selectedPlace;
        refreshData();
    }

    public Observable<ChangeAddressDisplayData> getData() {
        return subject;
    }
}
