/*
 * Gson-mapped model pairing a product id with quantity "1" and addOnce true by default.
 */
package ch.mitaza.android.networking.models.cart

import com.google.gson.annotations.SerializedName

data class AddToCartOnceNM(
    @SerializedName("product_id") val productId: String,
    val qty: String = "1",
    val addOnce: Boolean = true,
)
