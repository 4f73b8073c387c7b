/*
 * Read-only holder that pairs a parsed address with a token string. It is exposed through getters
 * and printed by toString.
 */
package ch.mitaza.android.networking.models.address;

import com.google.gson.annotations.SerializedName;

public class AddressAndTokenNM {
    /**
     * Any of the five listed JSON keys fills this field. If a response carries several of them,
     * the one read last wins.
     */
    @SerializedName(value = "address", alternate = {"billing_address", "shipping_address", "billing", "shipping"})
    private AddressNM address;
    private String token;

    @Override
    public String toString() {
        return "AddressAndTokenNM{" +
                "address=" + address +
                ", token='" + token + '\'' +
                '}';
    }

    public AddressNM getAddress() {
        return address;
    }

    public String getToken() {
        return token;
    }
}
