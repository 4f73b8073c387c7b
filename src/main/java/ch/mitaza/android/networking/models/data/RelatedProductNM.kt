/*
 * A suggested product that crosses screens as a Parcelable, written and read by hand.
 * writeToParcel and CREATOR must keep the same field order: two longs, a string, a double, four
 * strings, then the sale type's name.
 */
package ch.mitaza.android.networking.models.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A product suggested beside a product.
 */
data class RelatedProductNM(
    val id: Long,
    val categoryId: Long,
    val title: String?,
    val price: Double,
    val fullPrice: String?,
    val priceLabel: String?,
    val priceValue: String?,
    val image: String,
    val type: SaleType? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(categoryId)
        parcel.writeString(title)
        parcel.writeDouble(price)
        parcel.writeString(fullPrice)
        parcel.writeString(priceLabel)
        parcel.writeString(priceValue)
        parcel.writeString(image)
        // The enum is written by its name, or null when absent; reading relies on
        // SaleType.valueOf, so the name must match a constant.
        parcel.writeString(type?.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelatedProductNM> = object : Parcelable.Creator<RelatedProductNM> {
            // Reads in write order. A null image becomes an empty string because image is
            // non-null; a null type name gives a null type, and an unknown name makes valueOf
            // throw.
            override fun createFromParcel(source: Parcel): RelatedProductNM = RelatedProductNM(
                source.readLong(),
                source.readLong(),
                source.readString(),
                source.readDouble(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString() ?: "",
                source.readString()?.let { SaleType.valueOf(it) }
            )

            override fun newArray(size: Int): Array<RelatedProductNM?> = arrayOfNulls(size)
        }
    }
}
