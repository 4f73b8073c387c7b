/*
 * Gson model of a device location, where every text field may be null but lat and lon are plain
 * Doubles.
 */
package ch.mitaza.android.networking.ato

import com.google.gson.annotations.SerializedName

data class LocationNM(
    val country: String?,
    @SerializedName("country_code") val countryCode: String?,
    val region: String?,
    @SerializedName("region_code") val regionCode: String?,
    val city: String?,
    val lat: Double,
    val lon: Double,
)
