/*
 * A handled error of type STOCK_ERROR that carries the per-item stock details sent by the server,
 * next to the usual code, message and description.
 */
package ch.mitaza.android.presentation.handlederror

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

class StockError(
    val context: List<Item>?,
    throwable: Throwable,
    code: String?,
    message: String,
    description: String?
) : HandledError(throwable, HandledErrorType.STOCK_ERROR, code, message, description) {

    /**
     * Only id has a renamed JSON key; the other fields are read from keys that match their names,
     * and Parcelize lets items travel in Bundles.
     */
    @Parcelize
    data class Item(
        @SerializedName("item_id") val id: Long,
        private val qty: Int,
        private val rejectedQty: Int,
        val availableQty: Int
    ) : Parcelable
}
