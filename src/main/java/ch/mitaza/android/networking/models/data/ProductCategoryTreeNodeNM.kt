package ch.mitaza.android.networking.models.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Product Category Tree Node Network Model
 *
 * @property id The id of the tree node
 * @property slug The slug of the tree node
 * @property label A label of the tree node
 * @property child A child of the tree node
 */
@SuppressLint("ParcelCreator")
data class ProductCategoryTreeNodeNM(
    val id: String?,
    val label: String?,
    @SerializedName(
        alternate = ["categorynameSlugified"],
        value = "slug"
    )
    val slug: String?,
    val child: ProductCategoryTreeNodeNM?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each node writes id, label and slug, then a flag and its child, one level after another. For
     * example, a three-level chain writes flags 1, 1, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(label)
        dest.writeString(slug)
        val i = child
        if (i == null) dest.writeInt(0) else {
            dest.writeInt(1)
            i.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ProductCategoryTreeNodeNM> =
            object : Parcelable.Creator<ProductCategoryTreeNodeNM> {
                // Reading recurses through CREATOR once per level, mirroring writeToParcel. The
                // flag decides whether a child follows, and a 0 flag ends the chain.
                override fun createFromParcel(source: Parcel): ProductCategoryTreeNodeNM {
                    return ProductCategoryTreeNodeNM(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() != 0) CREATOR.createFromParcel(source) else null
                    )
                }

                override fun newArray(size: Int): Array<ProductCategoryTreeNodeNM?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
