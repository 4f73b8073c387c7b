/*
 * Builds the checkout payment body in one of two shapes, only through its factory methods, since
 * the constructor is private. An alias payment carries the saved card id and expiry and leaves
 * saveAlias null; a new payment carries saveAlias and leaves alias id and expiry null. The
 * SerializedName annotations fix the JSON keys, e.g. paymentMethod is sent as pmethod.
 */
package ch.mitaza.android.networking.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v5/checkout/payment/prepare: pay with a saved card (alias) or with a new payment
 * method. extras carries further data of the payment method, when there is any.
 */
public class PaymentRequestNM {
    @SerializedName("pmethod")
    private final String paymentMethod;
    @SerializedName("aliasId")
    private final Long aliasId;
    @SerializedName("expm")
    private final String expirationMonth;
    @SerializedName("expy")
    private final String expirationYear;
    @SerializedName("saveAlias")
    private final Boolean saveAlias;
    @SerializedName("extras")
    private final JsonObject extras;

    private PaymentRequestNM(String paymentMethod, Long aliasId, String expirationMonth, String expirationYear,
                             Boolean saveAlias, JsonObject extras) {
        this.paymentMethod = paymentMethod;
        this.aliasId = aliasId;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.saveAlias = saveAlias;
        this.extras = extras;
    }

    /**
     * aliasId is boxed from a primitive long, so an alias request always has a non-null aliasId.
     */
    public static PaymentRequestNM createAliasPaymentRequest(String paymentMethod, long aliasId, String expirationMonth,
                                                             String expirationYear, JsonObject extras) {
        return new PaymentRequestNM(paymentMethod, aliasId, expirationMonth, expirationYear, null, extras);
    }

    /**
     * saveAlias is boxed from a primitive boolean, so it is never null here, unlike in the alias
     * request.
     */
    public static PaymentRequestNM createNewPaymentRequest(String paymentMethod, boolean saveAlias, JsonObject extras) {
        return new PaymentRequestNM(paymentMethod, null, null, null, saveAlias, extras);
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public Long getAliasId() {
        return aliasId;
    }

    public Boolean getSaveAlias() {
        return saveAlias;
    }
}
