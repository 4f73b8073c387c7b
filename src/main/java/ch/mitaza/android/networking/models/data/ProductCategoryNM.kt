/*
 * Wraps a single category tree and parcels it by letting the root node write itself inline. The
 * creator reads it straight through the node's CREATOR, so no class name or null marker comes
 * before the node data.
 */
package ch.mitaza.android.networking.models.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Product Category.
 *
 * @property categoryTree A tree of product category
 */
@SuppressLint("ParcelCreator")
data class ProductCategoryNM (
    val categoryTree: ProductCategoryTreeNodeNM
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The tree is non-null, so no presence flag is written; reading must use the node creator,
        // not readParcelable.
        categoryTree.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductCategoryNM> =
            object : Parcelable.Creator<ProductCategoryNM> {
                override fun createFromParcel(source: Parcel): ProductCategoryNM {
                    return ProductCategoryNM(
                        ProductCategoryTreeNodeNM.CREATOR.createFromParcel(source)
                    )
                }

                override fun newArray(size: Int): Array<ProductCategoryNM?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
