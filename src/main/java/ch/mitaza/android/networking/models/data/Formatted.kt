/*
 * Wraps an optional pricing label-value object and exposes its full text, label and value as
 * nullable strings, all null when pricing is absent. Parceling writes pricing as a nested
 * parcelable, and the creator reads it back with this class's class loader so the nested type can
 * be found.
 */
package ch.mitaza.android.networking.models.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import ch.mitaza.android.networking.models.LabelValueTypeNM

/**
 * Formatted object for pricing.
 *
 * @property pricing The labelValue of the pricing
 */
@SuppressLint("ParcelCreator")
class Formatted (
    private val pricing: LabelValueTypeNM?
) : Parcelable {
    val fullPrice: String?
        get() = pricing?.full

    val priceLabel: String?
        get() = pricing?.label

    val priceValue: String?
        get() = pricing?.value

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(pricing, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Formatted> =
            object : Parcelable.Creator<Formatted> {
                override fun createFromParcel(source: Parcel): Formatted {
                    // A null pricing written by writeParcelable comes back as null here, so the
                    // absent case survives the round trip.
                    return Formatted(source.readParcelable(Formatted::class.java.classLoader))
                }

                override fun newArray(size: Int): Array<Formatted?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
