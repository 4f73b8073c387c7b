/*
 * Sale categories keyed by short codes. Each constant stores the same code as its JSON name, so
 * getSaleTypeCode returns the wire value; for example, TRAVEL gives dt.
 */
package ch.mitaza.android.networking.models.data;

import com.google.gson.annotations.SerializedName;

public enum SaleType {
    @SerializedName("dc")
    CITY("dc"),
    @SerializedName("dt")
    TRAVEL("dt"),
    @SerializedName("ps")
    PRODUCT("ps"),
    @SerializedName("dotd")
    DEAL_OF_THE_DAY("dotd");

    private final String saleTypeCode;

    SaleType(String saleTypeCode) {
        this.saleTypeCode = saleTypeCode;
    }

    public String getSaleTypeCode() {
        return saleTypeCode;
    }
}
