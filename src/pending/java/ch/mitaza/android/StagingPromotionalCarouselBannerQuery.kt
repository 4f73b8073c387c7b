/*
 * Defines a GraphQL query that asks for a staging promotional carousel by `uid` and `lang`, with
 * nested data classes that mirror the shape of the response. The client gets the query text from
 * `document()` and writes the two variables through `serializeVariables`. It then decodes the JSON
 * reply with the adapter from `adapter()` into `Data`, so the classes here must match the field
 * selection in `OPERATION_DOCUMENT`.
 */
package ch.mitaza.android

import ch.mitaza.android.adapter.StagingPromotionalCarouselBannerQuery_ResponseAdapter
import ch.mitaza.android.adapter.StagingPromotionalCarouselBannerQuery_VariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class StagingPromotionalCarouselBannerQuery(val uid: String, val lang: String) :
    Query<StagingPromotionalCarouselBannerQuery.Data> {
    companion object {
        /**
         * `${'$'}` puts a literal dollar sign into the string, so `$uid` and `$lang` reach the
         * server as GraphQL variables rather than being read as Kotlin string templates.
         */
        val OPERATION_DOCUMENT: String = "query StagingPromotionalCarouselBannerQuery(${'$'}uid: String!, ${'$'}lang: String!) { staging_channel_promotional_carousels(uid: ${'$'}uid, lang: ${'$'}lang) { scrolling_speed_milsec body { __typename ... on Staging_channel_promotional_carouselsBody_channels__promo_carousel { primary { carousel_channel_codes } fields { carousel_channel_image carousel_channel_internal_link carousel_channel_external_link } } } } }"
    }

    data class Data(val staging_channel_promotional_carousels: Staging_channel_promotional_carousels?) : Operation.Data
    data class Staging_channel_promotional_carousels(val scrolling_speed_milsec: Int?, val body: kotlin.collections.List<Body>?)
    data class Body(val __typename: kotlin.String, val onStaging_channel_promotional_carouselsBody_channels__promo_carousel: OnStaging_channel_promotional_carouselsBody_channels__promo_carousel)
    data class OnStaging_channel_promotional_carouselsBody_channels__promo_carousel(val primary: Primary?, val fields: kotlin.collections.List<Field>?)
    data class Primary(val carousel_channel_codes: String?)
    /**
     * `carousel_channel_image` is typed `Any?`, so callers must check or cast it before use.
     */
    data class Field(val carousel_channel_image: Any?, val carousel_channel_internal_link: String?, val carousel_channel_external_link: String?)

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = "StagingPromotionalCarouselBannerQuery"

    override fun id(): String = "73d3c70a6a8da89576b4936448e940a6f6c7ea76d3a3b1626119896a1ce56a83"

    /**
     * `obj()` wraps the generated `Data` adapter so that it reads the response as a JSON object.
     */
    override fun adapter(): Adapter<Data> = StagingPromotionalCarouselBannerQuery_ResponseAdapter.Data.obj()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Serializes this instance's `uid` and `lang`, which the query text declares as non-null
        // `String!`.
        StagingPromotionalCarouselBannerQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }
}
