package ch.mitaza.android.networking.models.data

/**
 * A sale (category) as the sale page shows it.
 */
interface CategoryNM {
    fun getCover(): String
    fun getId(): Long
    fun getSaleType(): SaleType?
    fun getShippingCosts(): Double
    fun getShippingCostsMsg(): String?
    fun getSlug(): String?
    fun getTitle(): String?
    fun isClosed(): Boolean
    fun isFreeDeal(): Boolean
    fun isOpensSoon(): Boolean
}
