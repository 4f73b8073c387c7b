/*
 * Bundles a checkout, a token and optional detailed messages. The warning getters derive display
 * text from the messages and return null when there are none.
 */
package ch.mitaza.android.networking.models.cart;

import androidx.annotation.Nullable;

import ch.mitaza.android.networking.models.DetailedErrorNM;

public class CheckoutAndTokenNM {
    private CheckoutNM checkout;
    private String token;
    private DetailedErrorNM messages;

    public CheckoutAndTokenNM(CheckoutNM checkout, String token, DetailedErrorNM messages) {
        this.checkout = checkout;
        this.token = token;
        this.messages = messages;
    }

    /**
     * Returns the warning text only when messages exist and their error is marked as
     * address-related; otherwise it returns null.
     */
    @Nullable
    public String getAddressWarningMessage() {
        return messages != null && messages.getError().isForAddress() ? getWarningMessage() : null;
    }

    /**
     * Null when no messages object was supplied.
     */
    @Nullable
    public String getWarningMessage() {
        return messages != null ? messages.getMessage() : null;
    }

    @Override
    public String toString() {
        return "CheckoutAndTokenNM{" +
                "checkout=" + checkout +
                ", token='" + token + '\'' +
                '}';
    }

    public CheckoutNM getCheckout() {
        return checkout;
    }

    /**
     * Returns the same object as getMessages.
     */
    @Nullable
    public DetailedErrorNM getDetailedError() {
        return messages;
    }

    @Nullable
    public DetailedErrorNM getMessages() {
        return messages;
    }

    public String getToken() {
        return token;
    }
}
