package ch.mitaza.android.search.data.datasource.api

/**
 * The sale a search product belongs to: its cover, pricing label and deal queue.
 */
data class SaleCategoryNM(
    val images: SaleCategoryImagesNM,
    val pricing: PricingNM?,
    val queueId: String?,
    val title: String?,
    val slug: String?,
)

data class SaleCategoryImagesNM(
    val cover2: String?,
)
