/*
 * Holds one analytics item and lets it pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the sixteen fields in the same order. Each
 * nullable non-String field (quantity, price, position, skuId, type) is written as an int flag, 1
 * for present and 0 for absent, with the value following only when present. equals and hashCode
 * both cover every field, so two items with the same data are interchangeable in sets and maps.
 * CREATOR is how the framework rebuilds an item from a parcel.
 */
package ch.mitaza.android.analyticsTracker

import android.os.Parcel
import android.os.Parcelable

class ATItem(
    val id: Long,
    val name: String,
    val variant: String?,
    val brand: String?,
    val quantity: Int?,
    val price: Double?,
    val position: Int?,
    val discount: Int,
    val gender: String?,
    val productId: Long,
    val saleId: Long,
    val size: String?,
    val skuId: Long?,
    val title: String,
    val type: AnalyticsConstants.ItemType?,
    val categoryId: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them. For flagged fields, a 0 flag
     * gives null and nothing more is read. For example, quantity 3 was written as 1 then 3, while
     * a null quantity was written as a lone 0. name and title are unwrapped with !!, so a parcel
     * holding null there throws. type is rebuilt with valueOf on the stored constant name, and an
     * unknown name throws IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.let { AnalyticsConstants.ItemType.valueOf(parcel.readString()!!) },
        parcel.readString()
    )

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all sixteen properties one by one and stops at the first mismatch; nullable fields
     * are equal when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ATItem) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (variant != other.variant) return false
        if (brand != other.brand) return false
        if (quantity != other.quantity) return false
        if (price != other.price) return false
        if (position != other.position) return false
        if (discount != other.discount) return false
        if (gender != other.gender) return false
        if (productId != other.productId) return false
        if (saleId != other.saleId) return false
        if (size != other.size) return false
        if (skuId != other.skuId) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (categoryId != other.categoryId) return false

        return true
    }

    /**
     * Combines the fields in the same order as equals, using the usual 31-multiplier pattern. A
     * null field adds 0, and Int overflow simply wraps, so items that are equal always get the
     * same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (variant?.hashCode() ?: 0)
        result = 31 * result + (brand?.hashCode() ?: 0)
        result = 31 * result + (quantity?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + discount
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + productId.hashCode()
        result = 31 * result + saleId.hashCode()
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (skuId?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ATItem(id=$id, name=$name, variant=$variant, brand=$brand, quantity=$quantity, price=$price, position=$position, discount=$discount, gender=$gender, productId=$productId, saleId=$saleId, size=$size, skuId=$skuId, title=$title, type=$type, categoryId=$categoryId)"
    }

    /**
     * Nullable Strings go through writeString directly, which handles null itself. Nullable
     * numbers and the enum get the 1/0 presence flag instead. Any change to this order must be
     * mirrored in the Parcel constructor, or later fields will be read from the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(variant)
        out.writeString(brand)
        quantity?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: run {
            out.writeInt(0)
        }
        price?.let {
            out.writeInt(1)
            out.writeDouble(it)
        } ?: run {
            out.writeInt(0)
        }
        position?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: run {
            out.writeInt(0)
        }
        out.writeInt(discount)
        out.writeString(gender)
        out.writeLong(productId)
        out.writeLong(saleId)
        out.writeString(size)
        skuId?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: run {
            out.writeInt(0)
        }
        out.writeString(title)
        // Stores the enum constant's name, not its value string, so renaming an ItemType constant
        // breaks parcels written before the rename.
        type?.let {
            out.writeInt(1)
            out.writeString(it.name)
        } ?: run {
            out.writeInt(0)
        }
        out.writeString(categoryId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ATItem> {
            override fun createFromParcel(parcel: Parcel): ATItem {
                return ATItem(parcel)
            }

            override fun newArray(size: Int): Array<ATItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
