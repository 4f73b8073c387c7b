/*
 * Adapts one staging carousel slice to BannerBody, mirroring ProductionBannerBodyWrapper so shared
 * parsing handles either environment; a null slice makes both getters return null.
 */
package ch.mitaza.android.networking.graphql

import ch.mitaza.android.StagingPromotionalCarouselBannerQuery

class StagingBannerBodyWrapper(
    val body: StagingPromotionalCarouselBannerQuery.OnStaging_channel_promotional_carouselsBody_channels__promo_carousel?,
) : BannerBody{

    override fun getFields(): List<Field>? =
        body?.fields?.map { field ->
            StagingFieldWrapper(
                field,
            )

        }

    override fun getChannelCodes(): String? = body?.primary?.carousel_channel_codes
}
