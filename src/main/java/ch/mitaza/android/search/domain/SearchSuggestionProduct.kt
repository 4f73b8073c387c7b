/*
 * Carries one product shown as a search suggestion, with a single image, price, anchor price, sale
 * type, queue id and optional network model.
 */
package ch.mitaza.android.search.domain

import ch.mitaza.android.search.data.datasource.api.ProductAutocompleteNM
import ch.mitaza.android.ui.filters.SaleType

data class SearchSuggestionProduct(
        val id: Long,
        val image: String,
        private val brand: String?,
        val title: String,
        val price: Double,
        val anchorPrice: Double,
        val saleType: SaleType,
        val queueId: String?,
        val networkModel: ProductAutocompleteNM?
)
