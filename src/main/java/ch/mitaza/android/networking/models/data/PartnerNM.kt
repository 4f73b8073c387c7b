/*
 * Holds a partner's name, website, phone and optional address, and derives latitude and longitude
 * from the address's geolocation, falling back to 0.0 when either is missing. Parceling writes the
 * three strings, then an address presence flag and the address fields inline; the creator reads in
 * exactly that order, so both sides must change together.
 */
package ch.mitaza.android.networking.models.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Partner information
 *
 * @property name Partner name
 * @property website Partner website
 * @property phone Partner Phone number
 * @property address Partner address
 */
@SuppressLint("ParcelCreator")
class PartnerNM (
    val name: String?,
    val website: String?,
    val phone: String?,
    val address: AddressNM?
) : Parcelable {

    /**
     * Latitude from geolocation
     */
    val lat: Double
        get() = address?.geolocation?.latitude ?: 0.0
    /**
     * Longitude from geolocation
     */
    val lng: Double
        get() = address?.geolocation?.longitude ?: 0.0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(website)
        dest.writeString(phone)
        val value = address
        // The address is written inline instead of through writeParcelable, so there is no
        // built-in null marker; 1 or 0 tells the reader whether address fields follow.
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            value.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnerNM> =
            object : Parcelable.Creator<PartnerNM> {
                override fun createFromParcel(source: Parcel): PartnerNM {
                    // A nonzero flag hands the parcel to the AddressNM creator obtained through
                    // parcelize.
                    return PartnerNM(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() != 0) parcelableCreator<AddressNM>().createFromParcel(source) else null
                    )
                }

                override fun newArray(size: Int): Array<PartnerNM?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
