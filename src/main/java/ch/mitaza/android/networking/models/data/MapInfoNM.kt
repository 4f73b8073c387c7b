package ch.mitaza.android.networking.models.data

/**
 * Map Information.
 *
 * @property zoom A float with a zoom properties
 * @property geolocation A geoLocation object
 */
data class MapInfoNM (
    val zoom: Float = 0F,
    val geolocation: GeolocationNM?
) {
}
