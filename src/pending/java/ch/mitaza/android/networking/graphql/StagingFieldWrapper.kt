/*
 * Adapts one staging carousel item to Field; a null item gives null for every getter.
 */
package ch.mitaza.android.networking.graphql

import ch.mitaza.android.StagingPromotionalCarouselBannerQuery

class StagingFieldWrapper(
    val field: StagingPromotionalCarouselBannerQuery.Field?
    ) : Field{
    override fun getCarouselChannelExternalLink(): String? =field?.carousel_channel_external_link

    /**
     * as? yields null unless the untyped image value is a HashMap.
     */
    override fun getCarouselChannelImage(): HashMap<*, *>? = field?.carousel_channel_image as? HashMap<*, *>

    override fun getCarouselChannelInternalLink(): String? = field?.carousel_channel_internal_link

}
