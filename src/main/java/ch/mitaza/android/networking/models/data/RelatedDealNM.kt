package ch.mitaza.android.networking.models.data

/**
 * A sale suggested beside a sale.
 */
data class RelatedDealNM(
    val categoryId: Long,
    val title: String?,
    val price: Double,
    val fullPrice: String?,
    val priceLabel: String?,
    val priceValue: String?,
    val image: String,
    val jumpToUrl: String? = null,
    val type: SaleType? = null
)
