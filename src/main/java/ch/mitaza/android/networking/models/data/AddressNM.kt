package ch.mitaza.android.networking.models.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data model class for Address
 */
@Parcelize
data class AddressNM(
        val street: String?,
        val geolocation: GeolocationNM?,
        val country: String,
        val city: String?,
        val region: List<String>?
) : Parcelable
