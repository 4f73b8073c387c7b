/*
 * Read-only model of a stored payment alias, filled from JSON and exposed through getters.
 */
package ch.mitaza.android.networking.models.cart;

import com.google.gson.annotations.SerializedName;

public class AliasNM {
    private String aliasDisplayed;
    private String cardNumber;
    /**
     * The short JSON keys expm, expy and pmethod map to the longer field names. Expiry month and
     * year stay strings exactly as received.
     */
    @SerializedName("expm")
    private String expirationMonth;
    @SerializedName("expy")
    private String expirationYear;
    private long id;
    @SerializedName("pmethod")
    private String paymentMethod;
    private String type;

    public String getAliasDisplayed() {
        return aliasDisplayed;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public long getId() {
        return id;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getType() {
        return type;
    }
}
