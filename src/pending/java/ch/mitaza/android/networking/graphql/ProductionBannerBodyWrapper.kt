/*
 * Adapts one production carousel slice to BannerBody so shared parsing reads it like staging data;
 * a null slice makes both getters return null.
 */
package ch.mitaza.android.networking.graphql

import ch.mitaza.android.ProductionPromotionalCarouselBannerQuery

class ProductionBannerBodyWrapper(
    val body: ProductionPromotionalCarouselBannerQuery.OnProduction_channel_promotional_banners_carouselBody_channels__promo_carousel?,
) : BannerBody{

    override fun getFields(): List<Field>? =
        body?.fields?.map { field->
            ProductionFieldWrapper(
                field,
            )
        }

    override fun getChannelCodes(): String? = body?.primary?.carousel_channel_codes
}
