/*
 * Loads the brand page for the app language and narrows its visible brands by an optional category
 * filter and an optional alphabet filter, both held as state. Callers set the filters through the
 * apply methods and then call getFilteredBrands again. Each success first recomputes category
 * counts and available letters, then returns a copy whose visible brands pass both filters; hidden
 * brands are never filtered.
 */
package ch.mitaza.android.brand.domain

import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.search.domain.SearchFilterInteractor
import ch.mitaza.android.search.domain.SearchResult
import io.reactivex.Single

class BrandsInteractor(
    private val repository: BrandsRepository,
    private val languageInteractor: LanguageInteractor,
    val filterInteractor: SearchFilterInteractor
) {
    var categoryFilters: List<CategoryFilter> = listOf()
        private set
    /**
     * Distinct categories across all visible brands, in first-seen order, refreshed on every
     * successful load.
     */
    private var allCategoryFilters: List<String> = listOf()
    var availableAlphabetFilters: List<String> = listOf()
        private set
    var appliedAlphabetFilter: String? = null
        private set
    var appliedCategoryFilter: String? = null
        private set

    private fun filterWithCategoryFilters(brands: List<VisibleBrand>): List<VisibleBrand> {
        return if (appliedCategoryFilter != null) {
            brands.filter {
                it.categoryList.contains(appliedCategoryFilter)
            }
        } else {
            brands
        }
    }

    private fun filterWithAlphabetFilters(brands: List<VisibleBrand>): List<VisibleBrand> {
        return if (appliedAlphabetFilter != null) {
            brands.filter {
                it.alphabetIndex == appliedAlphabetFilter
            }
        } else {
            brands
        }
    }

    private fun getAllBrands(): Single<BrandPage> {
        return repository.getBrands(languageInteractor.getAppLanguageTag())
            .doOnSuccess { page ->
                allCategoryFilters = page.visibleBrands.flatMap { it.categoryList }.toSet().toList()
            }
    }

    private fun updateCategoryFilters(page: BrandPage) {
        // Counts use the alphabet filter but ignore the category filter. For example, with letter
        // "A" applied and brands Apple{shoes}, Acme{shoes,bags} and Bolt{bags}, the result is
        // shoes 2 and bags 1.
        categoryFilters = allCategoryFilters.map { filter ->
            val brandsAvailableForThisFilter = filterWithAlphabetFilters(page.visibleBrands)

            CategoryFilter(filter, brandsAvailableForThisFilter.count { it.categoryList.contains(filter) })
        }
    }

    private fun updateAlphabetFilters(page: BrandPage) {
        // Letters use only the category filter, so picking a letter never hides the other letters.
        availableAlphabetFilters = filterWithCategoryFilters(page.visibleBrands)
            .map { it.alphabetIndex }.toSet().toList()
    }

    fun getFilteredBrands(): Single<BrandPage> {
        return getAllBrands()
            .doOnSuccess {
                // This runs after the doOnSuccess in getAllBrands, so allCategoryFilters is
                // already up to date.
                updateCategoryFilters(it)
                updateAlphabetFilters(it)
            }
            .map { page ->
                BrandPage(
                    title = page.title,
                    subtitle = page.subtitle,
                    visibleBrands = filterWithCategoryFilters(page.visibleBrands).let {
                        filterWithAlphabetFilters(it)
                    },
                    hiddenBrands = page.hiddenBrands
                )
            }
    }

    fun getBrandDetails(id: String): Single<Brand> {
        // Visible brands are checked before hidden ones. The Single fails when no urlKey
        // matches.
        return getAllBrands().map { page ->
            page.visibleBrands.find { it.urlKey == id } ?: page.hiddenBrands.find { it.urlKey == id }
                ?: throw NoSuchElementException("No brand with urlKey $id")
        }
    }

    fun getBrandProducts(filters: Filters): Single<SearchResult> {
        return filterInteractor.getSearchResults(repository.search(filters))
    }

    fun getCurrentSearchResult() = filterInteractor.currentSearchResult

    fun applyAlphabetFilter(appliedAlphabetFilter: String?) {
        this.appliedAlphabetFilter = appliedAlphabetFilter
    }

    fun applyCategoryFilter(appliedCategoryFilter: String?) {
        this.appliedCategoryFilter = appliedCategoryFilter
    }
}
