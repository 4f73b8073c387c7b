/*
 * Maps the Gson model of the Prismic brands document to the domain BrandPage. parse first reports
 * items with missing fields to New Relic, then keeps only items that pass isValidData.
 */
package ch.mitaza.android.brand.data.api

import ch.mitaza.android.brand.domain.BrandPage
import ch.mitaza.android.brand.domain.HiddenBrand
import ch.mitaza.android.brand.domain.VisibleBrand
import ch.mitaza.android.logging.NewRelicEventDispatcher
import com.google.gson.annotations.SerializedName

/**
 * page_title and page_subtitle are renamed; every field may be null.
 */
data class BrandsPrismicModel(
        @SerializedName("page_title") val title: String?,
        @SerializedName("page_subtitle") val subtitle: String?,
        val body: List<Body>?,
        val body1: List<Body1>?
)

private fun BrandsPrismicModel.checkAndLogMissingInfo() {
    // Only the first slice of body is read; an empty slice list counts as no brands.
    val visibleBrandsMissingInfo: List<Item> = body?.firstOrNull()?.items?.filter { !it.isValidData() } ?: emptyList()
    val hiddenBrandsMissingInfo: List<Item> = body1?.firstOrNull()?.items?.filter { !it.isValidData() } ?: emptyList()

    /**
     * Both invalid lists go in one event; nothing is sent when all items are valid.
     */
    if (visibleBrandsMissingInfo.isNotEmpty() || hiddenBrandsMissingInfo.isNotEmpty()) {
        NewRelicEventDispatcher.sendBrandsMissingInfoEvent(
            visibleBrandsMissingInfo,
            hiddenBrandsMissingInfo
        )
    }
}

/**
 * The elvis binds tighter than &&, so a null alphabetIndex, displayName, urlKey or codeList yields
 * false, as do null or blank logo and image URLs.
 */
private fun Item.isValidData(): Boolean {
    return logo?.url.isNullOrBlank().not() &&
        image?.url.isNullOrBlank().not() &&
        alphabetIndex?.isBlank()?.not() ?: false &&
        displayName?.isBlank()?.not() ?: false &&
        urlKey?.isBlank()?.not() ?: false &&
        codeList?.isBlank()?.not() ?: false
}

/**
 * Lists are comma-split and trimmed, e.g. codeList "A1, B2" gives [A1, B2]; categoryList is not
 * validated, so null gives an empty list.
 */
internal fun BrandsPrismicModel.parse(): BrandPage {
    checkAndLogMissingInfo()

    // A missing title becomes "N/A"; a missing body or body1 gives an empty list.
    return BrandPage(
        title = title ?: "N/A",
        subtitle = subtitle,
        visibleBrands = body?.firstOrNull()?.items
            ?.filter { it.isValidData() }
            ?.map { item ->
                VisibleBrand(
                    displayName = item.displayName ?: "",
                    description = item.description,
                    codeList = item.codeList?.split(",")?.map { code -> code.trim() } ?: emptyList(),
                    urlKey = item.urlKey ?: "",
                    logo = item.logo?.url ?: "",
                    image = item.image?.url ?: "",
                    alphabetIndex = item.alphabetIndex ?: "",
                    categoryList = item.categoryList?.split(",")?.map { code -> code.trim() } ?: emptyList(),
                    stickerText = item.stickerText
                )
            } ?: emptyList(),
        hiddenBrands = body1?.firstOrNull()?.items
            ?.filter { it.isValidData() }
            ?.map { item ->
                HiddenBrand(
                    displayName = item.displayName ?: "",
                    description = item.description,
                    codeList = item.codeList?.split(",")?.map { code -> code.trim() } ?: emptyList(),
                    urlKey = item.urlKey ?: "",
                    logo = item.logo?.url ?: ""
                )
            } ?: emptyList()
    )
}
