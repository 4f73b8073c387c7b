package ch.mitaza.android.networking.models.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Geolocation of Map
 *
 * @property latitude A latitude of the map in Double
 * @property longitude A longitude of the map in Double
 */
@SuppressLint("ParcelCreator")
data class GeolocationNM(
    val latitude: Double,
    val longitude: Double
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Latitude is written before longitude, and the reader relies on this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeolocationNM> =
            object : Parcelable.Creator<GeolocationNM> {
                override fun createFromParcel(source: Parcel): GeolocationNM {
                    // The arguments are evaluated left to right, so the first read is latitude.
                    // Swapping them would silently exchange the coordinates.
                    return GeolocationNM(source.readDouble(), source.readDouble())
                }

                override fun newArray(size: Int): Array<GeolocationNM?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
