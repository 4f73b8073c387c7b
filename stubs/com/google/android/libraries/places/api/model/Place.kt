// Stand-in for the Google Places SDK (com.google.android.libraries.places:places, not served by
// Maven Central): a place's details, with the fields PlacesInteractor reads.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(
    val id: String?,
    val address: String?,
    val latLng: LatLng?,
    val addressComponents: AddressComponents?,
) {
    enum class Field {
        ID,
        ADDRESS,
        LAT_LNG,
        ADDRESS_COMPONENTS,
    }
}

class AddressComponents(private val components: List<AddressComponent>) {
    fun asList(): List<AddressComponent> = components
}

/** One part of an address (street, locality, postal_code...), named by its types. */
class AddressComponent(val name: String, val types: List<String>)
