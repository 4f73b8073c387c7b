/*
 * Puts a related product or a related deal into one suggestion model with display strings and an
 * image URL. The two extension functions build it from each network model and turn a null title or
 * price into an empty string. Each secondary constructor calls the private primary one and then
 * sets one source reference, so the other stays null.
 */
package ch.mitaza.android.presentation.dealproduct.data

import ch.mitaza.android.networking.models.data.RelatedDealNM
import ch.mitaza.android.networking.models.data.RelatedProductNM

class CrossSellingSuggestion private constructor(
    val id: Long,
    @JvmField val name: String,
    @JvmField val priceFull: String,
    @JvmField val priceLabel: String,
    @JvmField val priceValue: String,
    @JvmField val imageUrl: String,
) {
    /**
     * Set only by the constructor that takes a product; read-only to callers.
     */
    var relatedProductNM: RelatedProductNM? = null
        private set

    var relatedDealsNM: RelatedDealNM? = null
        private set

    constructor(
        id: Long,
        name: String,
        priceFull: String,
        priceLabel: String,
        priceValue: String,
        imageUrl: String,
        relatedProductNM: RelatedProductNM?,
    ) : this(id, name, priceFull, priceLabel, priceValue, imageUrl) {
        this.relatedProductNM = relatedProductNM
    }

    constructor(
        id: Long,
        name: String,
        priceFull: String,
        priceLabel: String,
        priceValue: String,
        imageUrl: String,
        relatedDealsNM: RelatedDealNM?,
    ) : this(id, name, priceFull, priceLabel, priceValue, imageUrl) {
        this.relatedDealsNM = relatedDealsNM
    }
}

fun RelatedProductNM.toCrossSellingSuggestion(): CrossSellingSuggestion =
    CrossSellingSuggestion(
        id = id,
        name = title ?: "",
        priceFull = fullPrice ?: "",
        priceLabel = priceLabel ?: "",
        priceValue = priceValue ?: "",
        imageUrl = image,
        relatedProductNM = this,
    )

/**
 * The suggestion id comes from categoryId.
 */
fun RelatedDealNM.toCrossSellingSuggestion(): CrossSellingSuggestion =
    CrossSellingSuggestion(
        id = categoryId,
        name = title ?: "",
        priceFull = fullPrice ?: "",
        priceLabel = priceLabel ?: "",
        priceValue = priceValue ?: "",
        imageUrl = image,
        relatedDealsNM = this,
    )
