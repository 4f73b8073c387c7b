/*
 * Adapts one production carousel item to Field; a null item gives null for every getter.
 */
package ch.mitaza.android.networking.graphql

import ch.mitaza.android.ProductionPromotionalCarouselBannerQuery

class ProductionFieldWrapper(
    val field: ProductionPromotionalCarouselBannerQuery.Field?
) : Field{
    override fun getCarouselChannelExternalLink(): String? =
        field?.carousel_channel_external_link

    /**
     * The image is untyped; as? gives null unless it is a HashMap.
     */
    override fun getCarouselChannelImage(): HashMap<*, *>? =
        field?.carousel_channel_image as? HashMap<*, *>

    override fun getCarouselChannelInternalLink(): String? =
        field?.carousel_channel_internal_link
}
