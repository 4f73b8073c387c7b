/*
 * Holds one chosen address or city, with its coordinates and postal code, and carries it between
 * Android components as a Parcelable. Its display text depends on whether a city id is set.
 * Equality and hashing use all ten fields. writeToParcel and Creator.createFromParcel must write
 * and read the fields in the same order.
 */
package ch.mitaza.android.domain.address

import android.os.Parcel
import android.os.Parcelable

class SelectedPlace : Parcelable {
    var id: Long? = null
    private val placeId: String?
    var fullAddress: String? = null
        private set
    var streetAddress: String? = null
        private set
    var city: String? = null
        private set
    private var cityId: String? = null
    var postalCode: String
        private set
    var lat: Double
        private set
    var lng: Double
        private set
    private var previewMessage: String? = null

    constructor(
        id: Long?,
        placeId: String?,
        fullAddress: String?,
        streetAddress: String?,
        city: String?,
        cityId: String?,
        previewMessage: String?,
        lat: Double,
        lng: Double,
        postalCode: String
    ) {
        this.id = id
        this.placeId = placeId
        this.fullAddress = fullAddress
        this.streetAddress = streetAddress
        this.city = city
        this.cityId = cityId
        this.previewMessage = previewMessage
        this.lat = lat
        this.lng = lng
        this.postalCode = postalCode
    }

    /**
     * A place counts as a city only when cityId is non-null and holds a non-whitespace character,
     * so "" or "  " gives false.
     */
    val isCity: Boolean
        get() = cityId != null && !cityId!!.isBlank()

    override fun toString(): String {
        // A city shows its city name. Any other place shows its full address, or an empty string
        // when that address is null.
        return if (isCity) city!! else fullAddress ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is SelectedPlace) {
            val that = other
            if (id != that.id) return false
            if (placeId != that.placeId) return false
            if (fullAddress != that.fullAddress) return false
            if (streetAddress != that.streetAddress) return false
            if (city != that.city) return false
            if (cityId != that.cityId) return false
            if (previewMessage != that.previewMessage) return false
            // Double.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, which ==
            // on Double does not.
            if (java.lang.Double.compare(lat, that.lat) != 0) return false
            if (java.lang.Double.compare(lng, that.lng) != 0) return false
            if (postalCode != that.postalCode) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Builds a 31-based hash over the same fields as equals, with null counting as 0, so
        // places that are equal get equal hashes.
        var result = if (id == null) 0 else id.hashCode()
        result = 31 * result + if (placeId == null) 0 else placeId.hashCode()
        result = 31 * result + if (fullAddress == null) 0 else fullAddress.hashCode()
        result = 31 * result + if (streetAddress == null) 0 else streetAddress.hashCode()
        result = 31 * result + if (city == null) 0 else city.hashCode()
        result = 31 * result + if (cityId == null) 0 else cityId.hashCode()
        result = 31 * result + if (previewMessage != null) previewMessage.hashCode() else 0
        result = 31 * result + lat.hashCode()
        result = 31 * result + lng.hashCode()
        result = 31 * result + postalCode.hashCode()
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 or 1 flag is written before the id, because writeLong cannot take null;
        // createFromParcel reads this flag first.
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id!!)
        }
        // This order must match the argument order in createFromParcel. Changing one side alone
        // shifts every later field.
        out.writeString(placeId)
        out.writeString(fullAddress)
        out.writeString(streetAddress)
        out.writeString(city)
        out.writeString(cityId)
        out.writeString(previewMessage)
        out.writeDouble(lat)
        out.writeDouble(lng)
        out.writeString(postalCode)
    }

    class Creator : Parcelable.Creator<SelectedPlace> {
        override fun createFromParcel(parcel: Parcel): SelectedPlace {
            // The fields are read back in the order they were written. The final postalCode!!
            // needs a non-null string in the parcel.
            return SelectedPlace(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<SelectedPlace?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedPlace> = Creator()
    }
}
