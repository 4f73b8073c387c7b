/*
 * A quantity price step parcelled by hand: an int and three doubles, read back in the same order
 * they are written.
 */
package ch.mitaza.android.networking.models.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Price per unit from qty units on; discount is a fraction (0.25 = 25 %).
 */
data class TierPriceNM(
    val qty: Int,
    val price: Double,
    val anchorPrice: Double,
    val discount: Double
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(qty)
        parcel.writeDouble(price)
        parcel.writeDouble(anchorPrice)
        parcel.writeDouble(discount)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TierPriceNM> = object : Parcelable.Creator<TierPriceNM> {
            // Reads must follow writeToParcel: qty, price, anchorPrice, discount; swapping two
            // reads would silently mix the three doubles, since they share a type.
            override fun createFromParcel(source: Parcel): TierPriceNM =
                TierPriceNM(source.readInt(), source.readDouble(), source.readDouble(), source.readDouble())

            override fun newArray(size: Int): Array<TierPriceNM?> = arrayOfNulls(size)
        }
    }
}
