package ch.mitaza.android.networking.models.data

/**
 * Defines the content behavior from the item
 *
 * @property parent A parent section from Banner
 * @property type The jump type
 * @property value A string with a value
 * @property saleType The sale type
 */
data class JumpToNM(
    val parent: CategoryLightNM.BannerParent?,
    val type: Jumptype?,
    val value: String?,
    val saleType: SaleType?
)
