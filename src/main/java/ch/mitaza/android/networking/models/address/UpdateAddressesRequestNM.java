/*
 * Builds the request body for updating addresses. The static factory nests a shipping id and a
 * billing id under one addresses object and adds a driver note. By field name the shape is
 * addresses.shipping.id, addresses.billing.id, addresses.billing.sameAsShipping and driverNote.
 */
package ch.mitaza.android.networking.models.address;

@SuppressWarnings("FieldCanBeLocal")
public class UpdateAddressesRequestNM {
    private AddressesNM addresses;
    private String driverNote;

    /**
     * Billing is flagged as same as shipping only when both ids match. For example, 12 and 12 give
     * true, while 12 and 15 give false.
     */
    public static UpdateAddressesRequestNM createWitIds(long shippingId, long billingId, String driverNote) {
        AddressesNM addresses = new AddressesNM();
        addresses.shipping = new ShippingAddressNM(shippingId);
        addresses.billing = new BillingAddressNM(billingId);
        addresses.billing.sameAsShipping = shippingId == billingId;

        UpdateAddressesRequestNM request = new UpdateAddressesRequestNM();
        request.addresses = addresses;
        request.driverNote = driverNote;

        return request;
    }

    @SuppressWarnings("unused")
    private static class AddressesNM {
        private ShippingAddressNM shipping;
        private BillingAddressNM billing;
    }

    @SuppressWarnings("unused")
    private static class BillingAddressNM {
        private long id;
        /**
         * Stays false unless the factory finds equal ids.
         */
        private boolean sameAsShipping = false;

        BillingAddressNM(long id) {
            this.id = id;
        }
    }

    @SuppressWarnings("unused")
    private static class ShippingAddressNM {
        private long id;

        ShippingAddressNM(long id) {
            this.id = id;
        }
    }
}
