package ch.mitaza.android.presentation.address.change.data;

import java.util.Map;

import ch.mitaza.android.presentation.customviews.address.AddressDisplayData;

/**
 * What the change-address form shows: the zip codes to pick from (zip code to city), the address
 * being edited and the state of the last request.
 */
public class ChangeAddressDisplayData {

    private final Map<String, String> zipCodes;
    private final AddressDisplayData address;
    private final NetworkEvent latestNetworkEvent;

    public ChangeAddressDisplayData(Map<String, String> zipCodes, AddressDisplayData address, NetworkEvent latestNetworkEvent) {
        this.zipCodes = zipCodes;
        this.address = address;
        this.latestNetworkEvent = latestNetworkEvent;
    }

    public Map<String, String> getZipCodes() {
        return zipCodes;
    }

    public AddressDisplayData getAddress() {
        return address;
    }

    public NetworkEvent getLatestNetworkEvent() {
        return latestNetworkEvent;
    }
}
