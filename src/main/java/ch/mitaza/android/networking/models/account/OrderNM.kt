/*
 * Parcelable account-order model carrying an order's identity, status, amounts, coupons, shipping
 * window and tracking entries, with nested types for coupon, shipping range and tracking data. The
 * isCoupon property classifies the sale type, and getShippingDate turns the shipping range into
 * display text.
 */
package ch.mitaza.android.networking.models.account

import android.os.Parcelable
import android.text.TextUtils
import ch.mitaza.android.networking.models.data.SaleType
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderNM(
    val id: String,
    val friendlyId: String?,
    val name: String?,
    val invoiceNumber: String?,
    val createdAt: String?,
    val status: String?,
    val saleType: SaleType?,
    val statusLabel: String?,
    val pdfReady: Boolean = false,
    val statusMessage: String?,
    val itemsCount: Int = 0,
    val shippingDate: ShippingDate?,
    val subtotal: Float,
    val shippingAmount: Float,
    val taxAmount: Float,
    val discountAmount: Float,
    val total: Float,
    val anchorPrice: Float,
    val coupons: List<CouponNM>?,
    val deliveryTracking: List<Tracking>?,
    val returnProductAllowed: Boolean
) : Parcelable {
    /**
     * True only for the CITY or TRAVEL sale types, so a null saleType gives false.
     */
    val isCoupon: Boolean
        get() = saleType == SaleType.CITY || saleType == SaleType.TRAVEL

    /**
     * Gson fills the three timestamp fields from either the camelCase or the snake_case JSON key.
     */
    @Parcelize
    data class CouponNM(
        val id: String,
        val status: String,
        val statusLabel: String?,
        val code: String?,
        val pin: String?,
        @SerializedName(value = "redeemedAt", alternate = ["redeemed_at"]) val redeemedAt: String?,
        @SerializedName(value = "cancelledAt", alternate = ["cancelled_at"]) val cancelledAt: String?,
        @SerializedName(value = "expiresAt", alternate = ["expires_at"]) val expiresAt: String?
    ): Parcelable {

        /**
         * Exact, case-sensitive match against the companion constants: "redeemable" or "redeemed"
         * give true, while "Redeemed" or "expired" give false.
         */
        val isGreenStatus: Boolean
            get() {
                return (STATUS_REDEEMABLE == status || STATUS_REDEEMED == status)
            }
    }

    @Parcelize
    data class ShippingDate(
        val min: String?,
        val max: String?
    ) : Parcelable

    @Parcelize
    data class Tracking(
        val trackNumber: String?,
        val links: String?
    ) : Parcelable

    // Formats the shipping range as "min - max", passing each bound through the converter when one is given.
    fun getShippingDate(dateTimeConverter: ((String) -> String?)?): String? {
        // Returns null if either bound is null or empty, which is what makes the !! calls below
        // unable to throw.
        return if (shippingDate == null || TextUtils.isEmpty(shippingDate.min) || TextUtils.isEmpty(shippingDate.max)) {
            null
        } else {
            // A converter that returns null falls back to the raw bound, so min "a" and max "b"
            // with no converter yield "a - b".
            val min: String? = dateTimeConverter?.let { it(shippingDate.min!!) } ?: shippingDate.min
            val max: String? = dateTimeConverter?.let { it(shippingDate.max!!) } ?: shippingDate.max
            "$min - $max"
        }
    }

    /**
     * Status strings that isGreenStatus compares coupon statuses against.
     */
    companion object {
        private const val STATUS_REDEEMABLE = "redeemable"
        private const val STATUS_REDEEMED = "redeemed"
        private const val STATUS_EXPIRED = "expired"
        private const val STATUS_REFUNDED = "refunded"
    }
}
