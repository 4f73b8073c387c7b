/*
 * Models an address that Gson decodes from JSON, where the id and isSame keys also accept
 * alternate names, and carries it between Android components through a hand-written Parcelable
 * implementation. Text fields are stored raw and exposed through getters that strip HTML on every
 * access by converting to an annotated string and back to plain text. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order, with a presence flag
 * before each nullable number.
 */
package ch.mitaza.android.networking.models.address

import android.os.Parcel
import android.os.Parcelable
import ch.mitaza.android.util.htmlToAnnotatedString

@Suppress("unused")
data class AddressNM(
    @com.google.gson.annotations.SerializedName(value = "id", alternate = ["customerAddressid"])
    val id: Long?,
    @com.google.gson.annotations.SerializedName(value = "isSame", alternate = ["sameAsShipping"])
    val isSame: Boolean?,
    val rawPrefix: String?,
    @com.google.gson.annotations.SerializedName("firstName") private val _firstName: String,
    @com.google.gson.annotations.SerializedName("lastName") private val _lastName: String,
    @com.google.gson.annotations.SerializedName("company") private val _company: String?,
    val street1: String,
    val street2: String?,
    val city: String?,
    val postcode: String,
    val country: String?,
    val phone: String?,
    val lat: String?,
    val lng: String?,
    @com.google.gson.annotations.SerializedName("driverNote") private val _driverNote: String? = null,
    @com.google.gson.annotations.SerializedName("default_billing")
    var defaultBilling: Boolean,
    @com.google.gson.annotations.SerializedName("isDefault")
    private val isDefaultPutValue: Boolean,
) : Parcelable {
    /**
     * Copied once at construction and not HTML-stripped, unlike the getters below.
     */
    val prefix: String? = rawPrefix
    val additionalAddress: String? get() = street2?.htmlToAnnotatedString()?.toString()
    val company: String? get() = _company?.htmlToAnnotatedString()?.toString()
    val driverNote: String? get() = _driverNote?.htmlToAnnotatedString()?.toString()
    val firstName: String get() = _firstName.htmlToAnnotatedString().toString()
    /**
     * A space joins street2 only when it is non-empty, so "Main 1" and "Apt 2" give "Main 1 Apt
     * 2", while a null street2 gives "Main 1".
     */
    val fullAddress: String get() = (if(street2.isNullOrEmpty()) street1 else "$street1 $street2").htmlToAnnotatedString().toString()
    val lastName: String get() = _lastName.htmlToAnnotatedString().toString()
    val streetAddress: String get() = street1.htmlToAnnotatedString().toString()

    /**
     * Reads defaultBilling; the value of the JSON key isDefault stays in isDefaultPutValue and is
     * only written to the parcel.
     */
    val isDefault get() = defaultBilling

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes a flag of 0 for null, or 1 followed by the long, so the reader knows whether a
        // value follows.
        if(id == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(id)
        }
        // Same flag scheme, with the boolean then stored as int 1 or 0.
        if(isSame == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if(isSame) 1 else 0)
        }
        // Strings follow constructor order, and writeString accepts null.
        out.writeString(rawPrefix)
        out.writeString(_firstName)
        out.writeString(_lastName)
        out.writeString(_company)
        out.writeString(street1)
        out.writeString(street2)
        out.writeString(city)
        out.writeString(postcode)
        out.writeString(country)
        out.writeString(phone)
        out.writeString(lat)
        out.writeString(lng)
        out.writeString(_driverNote)
        out.writeInt(if(defaultBilling) 1 else 0)
        out.writeInt(if(isDefaultPutValue) 1 else 0)
    }

    class Creator : Parcelable.Creator<AddressNM> {
        /**
         * Arguments are passed by position in write order, and the !! reads match firstName,
         * lastName, street1 and postcode, so a null there throws.
         */
        override fun createFromParcel(parcel: Parcel): AddressNM = AddressNM(
            if(parcel.readInt() == 0) null else parcel.readLong(),
            if(parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size:Int): Array<AddressNM?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android finds this static field by name to rebuild instances from a parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<AddressNM> = Creator()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0
}
