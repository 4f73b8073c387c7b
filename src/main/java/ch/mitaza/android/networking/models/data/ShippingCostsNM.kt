/*
 * Shipping amount and text that travel as a Parcelable; both may be null and are read back in the
 * order they were written.
 */
package ch.mitaza.android.networking.models.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Shipping costs of a sale or product: the amount and a text for it.
 */
data class ShippingCostsNM(val value: Double?, val message: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the value with its type, so a null amount survives; readValue returns it
        // as null again, which the Double? cast accepts.
        parcel.writeValue(value)
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingCostsNM> = object : Parcelable.Creator<ShippingCostsNM> {
            override fun createFromParcel(source: Parcel): ShippingCostsNM = ShippingCostsNM(
                source.readValue(Double::class.java.classLoader) as Double?,
                source.readString()
            )

            override fun newArray(size: Int): Array<ShippingCostsNM?> = arrayOfNulls(size)
        }
    }
}
