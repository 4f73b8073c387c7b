package ch.mitaza.android.networking.models;

import java.util.Map;

/**
 * Answer of GET v5/checkout/zipcodes: zip code to place name.
 */
public class ZipCodesNM {
    private Map<String, String> zipcodes;

    public Map<String, String> getZipcodes() {
        return zipcodes;
    }
}
