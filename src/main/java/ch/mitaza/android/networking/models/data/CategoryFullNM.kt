/*
 * Holds a category response deserialized with Gson: the private nested CategoryInfoNM carries the
 * category's own fields, while products, filters, facets, sorting, stats and related items sit
 * beside it. Most getters read through that nested object and fall back to a default such as
 * false, 0.0, -1 or an empty string when it or the field is null. getSlug joins the category slug
 * with a path found by walking the facet tree to its first selected facet. isClosed and
 * isOpensSoon compare the availability strings with the current time, and the filter setters
 * create the filter holder on first use.
 */
package ch.mitaza.android.networking.models.data

import ch.mitaza.android.networking.models.filtersort.FacetNM
import ch.mitaza.android.networking.models.filtersort.FilterNM
import ch.mitaza.android.networking.models.filtersort.SortingNM
import ch.mitaza.android.networking.models.search.StatsNM
import ch.mitaza.android.util.TimeUtils
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every field except category is a var, so callers can replace lists and filters in place;
 * category is reachable only through the getters below.
 */
data class CategoryFullNM(
    private val category: CategoryInfoNM? = null,
    @SerializedName(value = "products", alternate = ["items"])
    var products: List<ProductNM>? = null,
    var filters: CategoryFilterNM?= null,
    var facetCategories: List<FacetNM>? = null,
    var sorting: List<SortingNM>? = null,
    var stats: StatsNM? = null,
    val relatedItems: List<RelatedDealNM>? = null
): CategoryNM {
    /**
     * Depth-first search that returns the slug path down to the first selected facet, joining with
     * "/" the slugs of unselected ancestors that have children. For example, an unselected "shoes"
     * with a selected child "men" gives "shoes/men". A selected facet ends the search without
     * looking at its children, and null means no facet in the tree is selected.
     */
    private fun buildFacetSlug(facetCategories: List<FacetNM>, alreadyBuiltSlug: String? = null): String? {
        facetCategories.forEach { facet ->
            if(facet.selected) {
                return if(!(alreadyBuiltSlug == null || alreadyBuiltSlug.isBlank())) {
                    "$alreadyBuiltSlug/${facet.slug}"
                } else {
                    facet.slug
                }
            } else {
                if(!facet.children.isNullOrEmpty()) {
                    val slug = if(!(alreadyBuiltSlug == null || alreadyBuiltSlug.isBlank())) {
                        "$alreadyBuiltSlug/${facet.slug}"
                    } else {
                        facet.slug
                    }
                    // Returning only a non-null result lets later siblings still be searched when
                    // this branch holds no selection.
                    val facetSlug = buildFacetSlug(facet.children, slug)
                    if(facetSlug != null)
                        return facetSlug
                }
            }
        }
        return null
    }

    /**
     * Data class copy is shallow, so the new instance shares filters, facets and the other lists
     * with this one by reference.
     */
    fun copyWithCategoryNameInProducts(): CategoryFullNM {
        // Every product gets the category title as its category name, which may be null.
        val newProducts = products?.map { it.copy(categoryName = getTitle()) }
        return copy(products = newProducts)
    }

    fun getAddToCartLabel(): String? = category?.addToCartLabel

    fun getAddToCartOutOfStockLabel(): String? = category?.addToCartOutOfStockLabel

    fun getAvailableFrom(): String? = category?.availableFrom

    fun getAvailableUntil(): String? = category?.availableUntil

    fun getBrandFilters(): FilterNM? = filters?.brands

    /**
     * When filters is null, a new holder is made with sizes set to null. Otherwise only brands
     * changes on the existing holder, so any copy sharing that holder sees the change too.
     */
    fun setBrandFilters(brandFilters: FilterNM?) {
        if(filters == null) {
            filters = CategoryFilterNM(sizes = null, brands = brandFilters)
        } else {
            filters!!.brands = brandFilters
        }
    }

    fun getBrands(): List<String>? = category?.brands

    fun getChannelConfigMaster(): String? = category?.channelConfigMaster

    fun getChannelMaster(): String? = category?.channelMaster

    /**
     * The override must return a non-null String, so a missing category or image gives "".
     */
    override fun getCover(): String = category?.images?.cover ?: ""

    fun getDeliveryInformation(): DeliveryInformationNM? = category?.deliveryInformation

    fun getDescription(): String? = category?.description

    fun getFreeReturn(): Boolean = category?.freeReturn ?: false

    /**
     * Gives -1 when the category or its id is missing.
     */
    override fun getId(): Long = category?.id ?: -1

    fun getMinimumBasketAmount(): Double = category?.minimumBasketAmount ?: 0.0

    // Falls back to the first product when no product has the given id
    fun getProductWithId(productId: Long): ProductNM? = products?.firstOrNull { it.id == productId } ?: products?.ifEmpty { null }?.get(0)

    fun getQueueId(): String? = category?.queueId

    fun getReturnEnabled(): Boolean = category?.returnEnabled ?: false

    fun getSaleId(): Long? = category?.saleId

    override fun getSaleType(): SaleType? = category?.saleType

    /**
     * The cost arrives as a string: "4.90" gives 4.9, while a missing or non-numeric value gives
     * -1.0.
     */
    override fun getShippingCosts(): Double = category?.shippingCosts?.value?.toDoubleOrNull() ?: -1.0

    override fun getShippingCostsMsg(): String? = category?.shippingCosts?.message

    fun getSizeFilters(): FilterNM? = filters?.sizes

    /**
     * Mirrors setBrandFilters: it creates the holder with brands set to null, or mutates the
     * shared holder in place.
     */
    fun setSizeFilters(sizeFilters: FilterNM?) {
        if(filters == null) {
            filters = CategoryFilterNM(sizes = sizeFilters, brands = null)
        } else {
            filters!!.sizes = sizeFilters
        }
    }

    /**
     * Gives null whenever the category slug is missing, even if a facet is selected. "sale-x" with
     * facet path "shoes/men" gives "sale-x/shoes/men", and with no selected facet just "sale-x".
     */
    override fun getSlug(): String? {
        val startSlug = category?.slug
        val facetSlug = facetCategories?.let { buildFacetSlug(it) }
        return startSlug?.let { "$it${if(!(facetSlug.isNullOrBlank())) "/$facetSlug" else ""}" }
    }

    fun getSubtitle(): String? = category?.subtitle

    /**
     * Joins the tags with commas and then drops the trailing comma, so ["a","b"] gives "a,b". An
     * empty or null tag list gives null.
     */
    fun getTag(): String? = category?.freeTags?.let {
        val builder = StringBuilder()
        it.forEach { builder.append("$it,") }
        if(builder.isNotEmpty()) {
            builder.deleteCharAt(builder.lastIndex)
            builder.toString()
        } else {
            null
        }
    }

    override fun getTitle(): String? = category?.title

    fun isBestPriceGuaranteed(): Boolean {
        return category?.myBestPriceGuarantee ?: false
    }

    /**
     * True only when availableUntil parses to a moment already past, so a missing or unparseable
     * date counts as open.
     */
    override fun isClosed(): Boolean {
        val availableUntilDate = TimeUtils.availableUntilStringToDate(getAvailableUntil())
        val currentDate = Date()
        return availableUntilDate?.before(currentDate) ?: false
    }

    fun isDeliveryInformationIdenticalAsItems(): Boolean {
        return category?.isDeliveryInformationIdenticalAsItems ?: false
    }

    override fun isFreeDeal(): Boolean = category?.freeDeal ?: false

    fun isNoStress(): Boolean = category?.isNoStress ?: false

    /**
     * Parses availableFrom with the same helper used for availableUntil and is true only when that
     * moment lies after now.
     */
    override fun isOpensSoon(): Boolean {
        val availableFromDate = TimeUtils.availableUntilStringToDate(getAvailableFrom())
        val currentDate = Date()
        return availableFromDate?.after(currentDate) ?: false
    }

    data class CategoryFilterNM(
        var sizes: FilterNM?,
        var brands: FilterNM?
    )

    /**
     * minimumBasketAmount is the only field without a default, so Kotlin callers must always
     * supply it.
     */
    data class CategoryInfoNM(
        val id: Long? = null,
        val channelMaster: String? = null,
        val channelConfigMaster: String? = null,
        val saleId: Long? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val description: String? = null,
        val availableUntil: String? = null,
        val availableFrom: String? = null,
        val saleType: SaleType? = null,
        val freeTags: List<String>? = null,
        val brands: List<String>? = null,
        val addToCartLabel: String? = null,
        val queueId: String? = null,
        val freeDeal: Boolean = false,
        val myBestPriceGuarantee: Boolean = false,
        val minimumBasketAmount: Double,
        val returnEnabled: Boolean = false,
        val images: Images? = null,
        val shippingCosts: ShippingCosts? = null,
        val deliveryInformation: DeliveryInformationNM? = null,
        val freeReturn: Boolean = false,
        val isDeliveryInformationIdenticalAsItems: Boolean = false,
        @SerializedName(value = "addtocartOutofstockLabel")
        var addToCartOutOfStockLabel: String? = null,
        @SerializedName(value = "categorynameSlugified")
        val slug: String? = null,
        @SerializedName(value = "isNoStress", alternate = ["stressFreeGuaranteed"])
        val isNoStress: Boolean = false
    )

    data class Images(
        var cover: String,
        var cover2: String,
        var default: String,
        var topSale: String
    )

    data class ShippingCosts(
        var value: String,
        var message: String
    )
}
