/*
 * Converts network search models into domain results, autocomplete suggestions and UI filter
 * groups. FiltersNM.toApiFilters builds one AvailableFilterGroup for each filter group present in
 * the response and keeps only values that pass isValidFilter; categories are built into a tree by
 * the recursive mapCategoryFilter. Product, sale and autocomplete models map field by field, and
 * NetworkSaleType is converted to the UI SaleType by toFilterSaleType. The functions hold no
 * shared state, so they can be called in any order.
 */
package ch.mitaza.android.search.data.datasource.api

import ch.mitaza.android.search.domain.ApiFilters
import ch.mitaza.android.search.domain.IdLabelPair
import ch.mitaza.android.search.domain.Option
import ch.mitaza.android.search.domain.PricingLabel
import ch.mitaza.android.search.domain.SearchResultProduct
import ch.mitaza.android.search.domain.SearchResultSale
import ch.mitaza.android.search.domain.SearchSuggestionProduct
import ch.mitaza.android.search.domain.SearchSuggestionSale
import ch.mitaza.android.search.domain.SizeGroup
import ch.mitaza.android.ui.UiText
import ch.mitaza.android.ui.filters.AvailableFilterGroup
import ch.mitaza.android.ui.filters.Filter
import ch.mitaza.android.ui.filters.SaleType
import ch.mitaza.android.util.TimeUtils
import ch.mitaza.android.networking.models.data.SaleType as NetworkSaleType

/**
 * Top-level calls pass null cid, label and root, so the node takes its own id. Each recursive call
 * passes the slash-joined path as both cid and root, so a child "b" under "a" gets "a/b" and its
 * child "c" gets "a/b/c". Only the values of the first nested group become children. A null groups
 * gives null children, while an empty groups list throws on get(0).
 */
fun mapCategoryFilter(
    filterValueNM: FilterValueNM,
    allCategyorySaleTypes: List<SaleType>?,
    cid: String?,
    label: String?,
    root: String?
): Filter.CategoryFilter {
    val php_id = cid ?: filterValueNM.id!!
    // The label falls back to the id, so the !! throws only when both label and id are null.
    val php_label = label ?: (filterValueNM.label ?: filterValueNM.id)!!
    // At the top level this equals the node's own id. Below it, this is the same path as php_id.
    val algoliaId = root ?: filterValueNM.id!!
    // The recursion passes the original nullable list, so each level applies this empty-list
    // default on its own.
    val saleTypes = allCategyorySaleTypes ?: listOf()
    val sub = filterValueNM.groups?.get(0)?.values?.filter { it.isValidFilter }?.let { subcats -> subcats.map { cat -> mapCategoryFilter(cat, allCategyorySaleTypes, "$php_id/${cat.id}", cat.label ?: cat.id, "$php_id/${cat.id}") } }
    return Filter.CategoryFilter(php_id, php_label, saleTypes, sub, algoliaId)
}

fun FiltersNM.toApiFilters(): ApiFilters {
    // Each group is null when the response omits it. Only the values of groups[0] are used, which
    // throws if that list is empty. Every value whose id is null throws through !!.
    val categories = this.categories?.let { group ->
        AvailableFilterGroup(
            id = group.id,
            label = UiText.DynamicString(group.label ?: "N/A"),
            filters = group.groups[0].values.filter { it.isValidFilter }.map { mapCategoryFilter(it, group.filterSaleTypes, null, null, null) }
        )
    }
    val genders = this.genders?.let { group ->
        AvailableFilterGroup(
            id = group.id,
            label = UiText.DynamicString(group.label ?: "N/A"),

            filters = group.groups[0].values.filter { it.isValidFilter }.map {
                Filter.GenderFilter(
                    id = it.id!!,
                    name = it.label ?: it.id,
                    businessUnits = group.filterSaleTypes ?: emptyList()
                )
            },
        )
    }
    val sizes = this.sizes?.let { group ->
        AvailableFilterGroup(
            id = group.id,
            label = UiText.DynamicString(group.label ?: "N/A"),
            filters = group.groups[0].values.filter { it.isValidFilter }.map {
                // These are positional arguments: id, an empty list, the name (label or id), null,
                // and the sale types.
                Filter.SizeFilter(
                    it.id!!, emptyList(), it.label ?: it.id, null, group.filterSaleTypes ?: emptyList()
                )
            }
        )
    }
    val colors = this.colors?.let { group ->
        AvailableFilterGroup(
            id = group.id,
            label = UiText.DynamicString(group.label ?: "N/A"),
            filters = group.groups[0].values.filter { it.isValidFilter }.map {
                Filter.ColorFilter(
                    id = it.id!!,
                    name = it.label ?: it.id,
                    businessUnits = group.filterSaleTypes ?: emptyList()
                )
            }
        )
    }
    val themes = this.themes?.let { group ->
        AvailableFilterGroup(
            id = group.id,
            label = UiText.DynamicString(group.label ?: "N/A"),
            filters = group.groups[0].values.filter { it.isValidFilter }.map {
                Filter.ThemeFilter(
                    id = it.id!!,
                    name = it.label ?: it.id,
                    businessUnits = group.filterSaleTypes ?: emptyList()
                )
            }
        )
    }
    val brands = this.brands?.let { group ->
        AvailableFilterGroup(
            id = group.id,
            label = UiText.DynamicString(group.label ?: "N/A"),
            filters = group.groups[0].values.filter { it.isValidFilter }.map {
                Filter.BrandFilter(
                    id = it.id!!,
                    name = it.label ?: it.id,
                    businessUnits = group.filterSaleTypes ?: emptyList()
                )
            }
        )
    }
    val deliveries = this.deliveries?.let { group ->
        AvailableFilterGroup(
            id = group.id,
            label = UiText.DynamicString(group.label ?: "N/A"),
            filters = group.groups[0].values.filter { it.isValidFilter }.map {
                Filter.DeliveryFilter(
                    id = it.id!!,
                    name = it.label ?: it.id,
                    businessUnits = group.filterSaleTypes ?: emptyList()
                )
            }
        )
    }

    val regions = this.regions?.let { group ->
        AvailableFilterGroup(
            id = group.id,
            label = UiText.DynamicString(group.label ?: "N/A"),
            filters = group.groups[0].values.filter { it.isValidFilter }.map {
                Filter.RegionFilter(
                    id = it.id!!,
                    name = it.label ?: it.id,
                    businessUnits = group.filterSaleTypes ?: emptyList()
                )
            }
        )
    }

    // These are positional, so the order must match the ApiFilters constructor parameters.
    return ApiFilters(
        categories,
        genders,
        sizes,
        colors,
        themes,
        brands,
        deliveries,
        regions
    )
}

/**
 * The when has no else branch, so adding a constant to NetworkSaleType stops this from compiling
 * until it is mapped here.
 */
fun NetworkSaleType.toFilterSaleType(): ch.mitaza.android.ui.filters.SaleType {
    return when (this) {
        NetworkSaleType.CITY -> ch.mitaza.android.ui.filters.SaleType.CITY
        NetworkSaleType.TRAVEL -> ch.mitaza.android.ui.filters.SaleType.TRAVEL
        NetworkSaleType.PRODUCT -> ch.mitaza.android.ui.filters.SaleType.PRODUCT
        NetworkSaleType.DEAL_OF_THE_DAY -> ch.mitaza.android.ui.filters.SaleType.DEAL_OF_THE_DAY
    }
}

fun ProductResultNM.toSearchResultProduct(): SearchResultProduct {
    // An empty options list gives 0. In that case only a default quantity of 1 or less can take
    // the first branch, and 1 is excluded.
    val maxQty = options.maxOfOrNull { it.maxSaleQty } ?: 0
    // With a multi-quantity default, take the largest tier not above it; otherwise the first tier cheaper than the price
    val priceForQty = if (getDefaultQty() != 1 && getDefaultQty() <= maxQty) {
        // The result depends on list order. With a default quantity of 3 and tiers ordered [qty 2,
        // qty 5], this picks the qty 2 tier. It gives null if no tier has qty at or below 3.
        tierPrices?.lastOrNull { it.qty <= getDefaultQty() }
    } else {
        // With price 20.0 and tier prices 18.5 then 15, this picks the 18.5 tier because it is the
        // first one below 20.0.
        tierPrices?.firstOrNull { it.price.toDouble() < price }
    }
    // PRODUCT units use their own id and images, with an empty list when images is null. Every
    // other unit uses saleId and at most the sale category's cover2 as a single image.
    return SearchResultProduct(
        id = if (businessUnit == NetworkSaleType.PRODUCT) id else saleId,
        images = (if (businessUnit == NetworkSaleType.PRODUCT) images
        ?: listOf() else saleCategory.images.cover2?.let { listOf(it) } ?: listOf()),
        brand = brandLabel,
        title = title,
        price = price,
        anchorPrice = anchorPrice,
        pricing = PricingLabel(
            label = saleCategory.pricing?.label,
            value = saleCategory.pricing?.value
        ),
        associatedCategoryIds = getAssociatedCategoryIds(),
        size = size?.let { SizeGroup(it.label, it.values) },
        themes = themes.map { IdLabelPair(it.id, it.label) },
        regions = regions?.map { IdLabelPair(it.id, it.label) },
        businessUnit = businessUnit.toFilterSaleType(),
        discount = discount,
        options = options.map {
            // A null attributeId or optionId becomes 0L instead of failing.
            Option (
                name = it.name,
                attributeId = it.attributeId?.toLong() ?: 0L,
                optionId = it.optionId?.toLong() ?: 0L,
                qty = it.qty,
                maxSaleQty = it.maxSaleQty,
                availability = it.availability,
            )
        },
        gender = productGender,
        colors = color,
        availability = availability,
        queueId = getQueueId(),
        availableUntil = TimeUtils.availableUntilStringToDate(availableUntil),
        availableFrom = TimeUtils.availableUntilStringToDate(availableFrom),
        shippingCostMessage = if (shippingCosts?.value == 0.0) shippingCosts?.message else null,
        defaultTierPrice = priceForQty,
        searchNetworkModel = this
    )
}

/**
 * The image becomes an empty string when images or its cover is null.
 */
fun SaleResultNM.toSearchResultSale(): SearchResultSale = SearchResultSale(
    id = id,
    image = images?.cover ?: "",
    title = title,
    subTitle = subtitle,
    pricingLabel =  if(pricing.label != null && pricing.value != null) {
        // The label is built only when both label and value are non-null; otherwise pricingLabel
        // is null.
        PricingLabel(
            label = pricing.label,
            value = pricing.value
        )}
        else null,
    availableUntil = availableUntil,
    extraInfo = extraInfo,
    businessUnit = saleType.toFilterSaleType(),
    slug = slug,
    queueId = queueId,
    jumpToUrl = jumpToUrl,
)

/**
 * For non-PRODUCT units the id is saleCategoryId. The image is the first entry, or an empty string
 * when the list is null or empty.
 */
fun ProductAutocompleteNM.toSearchSuggestionProduct(): SearchSuggestionProduct =
    SearchSuggestionProduct(
        id = if(businessUnit == NetworkSaleType.PRODUCT) id else saleCategoryId,
        image = if (images.isNullOrEmpty()) "" else images[0],
        brand = brand,
        title = title,
        price = price,
        anchorPrice = anchorPrice,
        saleType = businessUnit.toFilterSaleType(),
        queueId = queueId,
        networkModel = this
    )

fun SaleAutocompleteNM.toSearchSuggestionSale(): SearchSuggestionSale =
    SearchSuggestionSale(
        id = id,
        image = images?.cover ?: "",
        title = title,
        pricing =  if( pricing.label != null && pricing.value != null) {
            // As with sale results, pricing is null unless both label and value are present.
            PricingLabel(
                label = pricing.label,
                value = pricing.value
            )}
        else null,
        saleType = saleType.toFilterSaleType(),
        queueId = queueId,
    )
