/*
 * Describes each row a search suggestion list can show as one of four cases of a sealed class, so
 * a `when` over an item can cover every case without an else branch. Product and Sale carry an
 * image as a drawable resource or a URL, both defaulting to null, plus a sale type and nullable
 * queue id.
 */
package ch.mitaza.android.search.presentation.suggestions

import androidx.annotation.DrawableRes
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.search.domain.PricingLabel
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.SaleType

sealed class SearchSuggestionItem {
    /**
     * Prices arrive as preformatted strings, and either may be null.
     */
    data class Product(
        val id: Long,
        val optionId: Long,
        val title: String,
        val fullPrice: String?,
        val discountedPrice: String?,
        @DrawableRes val imageRes: Int? = null,
        val imageUrl: String? = null,
        val saleType: SaleType,
        val queueId: String?,
        val productNM: ProductNM? = null
    ) : SearchSuggestionItem()

    data class Sale(
        val id: Long,
        val title: String,
        val pricing: PricingLabel?,
        @DrawableRes val imageRes: Int? = null,
        val imageUrl: String? = null,
        val saleType: SaleType,
        val queueId: String?
    ) : SearchSuggestionItem()

    data class SimpleText(
        val title: String
    ) : SearchSuggestionItem()

    /**
     * The click handler defaults to null, so an action label can exist without one; data class
     * equality compares the lambda by reference.
     */
    data class SectionHeader(
        val title: UiText,
        val action: UiText?,
        val onActionClick: (() -> Unit)? = null,
    ) : SearchSuggestionItem()
}
