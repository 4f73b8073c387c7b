package ch.mitaza.android.presentation.address;

import ch.mitaza.android.dagger.components.ApplicationComponent;
import ch.mitaza.android.domain.address.AddressInteractor;

/**
 * The address lists the app shows: 0 the checkout shipping address, 1 the checkout billing address,
 * 2 the addresses of the account.
 */
public final class AddressType {

    public static final int SHIPPING = 0;
    public static final int BILLING = 1;
    public static final int ACCOUNT = 2;

    private AddressType() {
    }

    /**
     * The interactor that reads and writes the addresses of the given type. An unknown type is an
     * error of the caller.
     */
    public static AddressInteractor getInteractorForType(int addressType, ApplicationComponent applicationComponent) {
        switch (addressType) {
            case SHIPPING:
                return applicationComponent.provideShippingAddressInteractor();
            case BILLING:
                return applicationComponent.provideBillingAddressInteractor();
            case ACCOUNT:
                return applicationComponent.provideAccountAddressInteractor();
            default:
                throw new IllegalArgumentException("Unknown address type " + addressType);
        }
    }
}
