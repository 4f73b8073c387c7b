/*
 * Gson-mapped cart line holding ids, quantity, gift receiver name and the nested product. Both the
 * option and optionId are read from that product.
 */
package ch.mitaza.android.networking.models.cart

import ch.mitaza.android.networking.models.data.OptionNM
import ch.mitaza.android.networking.models.data.ProductNM
import com.google.gson.annotations.SerializedName

data class CartItemNM(
    @SerializedName("item_id") val id: Long,
    @SerializedName("product_id") val productId: Long,
    val qty: Int,
    @SerializedName("giftReceiverName", alternate = ["receiver_name"]) val giftReceiverName: String?,
    val product: ProductNM?,
) {
    /**
     * Falls back to 0 when the product or its option is missing.
     */
    val optionId: Long get() = product?.option?.optionId ?: 0L
    val selectedOption: OptionNM? get() = product?.option
}
