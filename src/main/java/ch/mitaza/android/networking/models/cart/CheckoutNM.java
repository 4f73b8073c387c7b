/*
 * Checkout snapshot holding the cart, discount code, payment aliases, gift list and a
 * billing/shipping address pair. The address getters unwrap the nested wrapper and answer null or
 * false when it is absent, so callers do not need to check the wrapper themselves.
 */
package ch.mitaza.android.networking.models.cart;

import androidx.annotation.Nullable;

import ch.mitaza.android.networking.models.GiftNM;
import ch.mitaza.android.networking.models.address.AddressNM;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutNM {
    private AddressesWrapperNM addresses;
    /**
     * Filled from the JSON key alias.
     */
    @SerializedName("alias")
    private List<AliasNM> aliases;
    private List<GiftNM> availableGift;
    private CartNM cart;
    private String discountCode;

    public CheckoutNM(CartNM cart, String discountCode, List<AliasNM> aliases,
                      AddressesWrapperNM addresses, List<GiftNM> availableGift) {
        this.cart = cart;
        this.discountCode = discountCode;
        this.aliases = aliases;
        this.addresses = addresses;
        this.availableGift = availableGift;
    }

    @Nullable
    public AddressNM getBillingAddress() {
        return addresses != null ? addresses.billing : null;
    }

    @Nullable
    public AddressNM getShippingAddress() {
        return addresses != null ? addresses.shipping : null;
    }

    /**
     * True only when the wrapper and its billing address both exist and billing reports isSame.
     * Any missing part yields false.
     */
    public boolean isSameShippingAddress() {
        return addresses != null
                && addresses.billing != null
                && addresses.billing.isSame();
    }

    public AddressesWrapperNM getAddresses() {
        return addresses;
    }

    public List<AliasNM> getAliases() {
        return aliases;
    }

    public List<GiftNM> getAvailableGift() {
        return availableGift;
    }

    public CartNM getCart() {
        return cart;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    /**
     * Non-static inner class holding the two addresses that the getters above read.
     */
    @SuppressWarnings("unused")
    public class AddressesWrapperNM {
        private AddressNM billing;
        private AddressNM shipping;
    }
}
