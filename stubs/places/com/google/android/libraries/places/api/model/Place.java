// Stand-in for the Places SDK Place (com.google.android.libraries.places.api.model).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    public enum Field {
        ID,
        ADDRESS,
        LAT_LNG,
        ADDRESS_COMPONENTS
    }

    private final String id;
    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    public Place(String id, String address, LatLng latLng, AddressComponents addressComponents) {
        this.id = id;
        this.address = address;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
