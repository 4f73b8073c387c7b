/*
 * Serves the brand page for a language code, answering from an in-memory cache while the stored
 * entry is younger than fifteen minutes and otherwise fetching it from BrandsPrismicApi. Product
 * and sale searches go straight to BrandsApi without caching, and each response is mapped into a
 * SearchResult.
 */
package ch.mitaza.android.brand.data.repository

import ch.mitaza.android.brand.data.api.BrandsApi
import ch.mitaza.android.brand.data.api.BrandsPrismicApi
import ch.mitaza.android.brand.data.api.SearchBrandRequestNM
import ch.mitaza.android.brand.domain.BrandPage
import ch.mitaza.android.brand.domain.BrandsRepository
import ch.mitaza.android.brand.domain.Filters
import ch.mitaza.android.search.data.datasource.api.toApiFilters
import ch.mitaza.android.search.data.datasource.api.toSearchResultProduct
import ch.mitaza.android.search.data.datasource.api.toSearchResultSale
import ch.mitaza.android.search.domain.SearchResult
import io.reactivex.Single

class BrandsRepositoryImpl(
    private val brandsPrismicApi: BrandsPrismicApi,
    private val brandsApi: BrandsApi
) : BrandsRepository {
    private val inMemoryCache = InMemoryCache<BrandPage>(BRAND_PAGE_CACHE_DURATION_IN_MILLIS)

    override fun getBrands(languageCode: String): Single<BrandPage> {
        // The cache is read when getBrands is called, not on subscription. A hit returns a
        // completed Single. A miss returns the network Single, and the cache is written only on
        // success, so failures are never stored.
        return inMemoryCache.get(languageCode)?.let { Single.just(it) }
            ?: brandsPrismicApi.getBrands(languageCode)
                .doOnSuccess {
                    inMemoryCache.add(languageCode = languageCode, o = it)
                }
    }

    override fun search(filters: Filters): Single<SearchResult> {
        // Products and their filters come from the products section of the response, and sales
        // from the sales section.
        return brandsApi.search(SearchBrandRequestNM("", filters)).map {
            SearchResult(
                products = it.products.docs.map { doc -> doc.toSearchResultProduct() },
                apiFilters = it.products.filters.toApiFilters(),
                sales = it.sales.docs.map { doc -> doc.toSearchResultSale() }
            )
        }
    }

    companion object {
        const val BRAND_PAGE_CACHE_DURATION_MINUTES = 15L
        /**
         * 15 × 60 × 1000 = 900000 milliseconds.
         */
        val BRAND_PAGE_CACHE_DURATION_IN_MILLIS = BRAND_PAGE_CACHE_DURATION_MINUTES.times(60L)
            .times(1000L)
    }
}
