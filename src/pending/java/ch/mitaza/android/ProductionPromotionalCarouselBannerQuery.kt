/*
 * Describes one GraphQL query, taking uid and lang variables, for the Apollo runtime to run. The
 * runtime reads the query text, name and id from the operation. It writes the variables through
 * the generated variables adapter and parses the JSON reply into the nested Data classes through
 * the response adapter. Two queries with equal uid and lang are equal and hash alike.
 */
package ch.mitaza.android

import ch.mitaza.android.adapter.ProductionPromotionalCarouselBannerQuery_ResponseAdapter
import ch.mitaza.android.adapter.ProductionPromotionalCarouselBannerQuery_VariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

public class ProductionPromotionalCarouselBannerQuery(
  public val uid: String,
  public val lang: String,
) : Query<ProductionPromotionalCarouselBannerQuery.Data> {
  /**
   * A fixed identifier string sent with the operation; it does not change with uid or lang.
   */
  public override fun id(): String =
      "7f234c42594237426a5f4dcab1a6b62fec5f94e37f6c26991f6e5a1e2b3ebe81"

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = "productionPromotionalCarouselBannerQuery"

  /**
   * obj() turns the response adapter for the Data fields into one that reads a whole JSON object.
   */
  public override fun adapter(): Adapter<Data> =
      ProductionPromotionalCarouselBannerQuery_ResponseAdapter.Data.obj()

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit =
      ProductionPromotionalCarouselBannerQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is ProductionPromotionalCarouselBannerQuery) {
      return false
    }

    if (uid != other.uid) {
      return false
    }

    if (lang != other.lang) {
      return false
    }

    return true
  }

  /**
   * Uses the same two fields that equals compares, so equal queries always get equal hash codes.
   */
  public override fun hashCode(): Int = uid.hashCode() * 31 + lang.hashCode()

  public override fun toString(): String =
      "ProductionPromotionalCarouselBannerQuery(uid=$uid, lang=$lang)"

  public data class Data(
    public val production_channel_promotional_banners_carousel: Production_channel_promotional_banners_carousel?,
  ) : Operation.Data

  public data class Production_channel_promotional_banners_carousel(
    public val scrolling_speed_milsec: Int?,
    public val body: List<Body>?,
  )

  /**
   * __typename holds the union member the server returned, but the inline-fragment field is
   * non-null here.
   */
  public data class Body(
    public val __typename: String,
    public val onProduction_channel_promotional_banners_carouselBody_channels__promo_carousel: OnProduction_channel_promotional_banners_carouselBody_channels__promo_carousel,
  )

  public data class OnProduction_channel_promotional_banners_carouselBody_channels__promo_carousel(
    public val primary: Primary?,
    public val fields: List<Field>?,
  )

  public data class Primary(
    public val carousel_channel_codes: String?,
  )

  /**
   * The image field is typed Any?, so the caller has to check its actual type before using it.
   */
  public data class Field(
    public val carousel_channel_image: Any?,
    public val carousel_channel_internal_link: String?,
    public val carousel_channel_external_link: String?,
  )

  public companion object {
    /**
     * The getter rebuilds the text on each access. ${'$'} puts a literal dollar sign before each
     * variable name, so Kotlin does not read it as a string template.
     */
    public val OPERATION_DOCUMENT: String
      get() =
          "query productionPromotionalCarouselBannerQuery(${'$'}uid: String!, ${'$'}lang: String!) { production_channel_promotional_banners_carousel(uid: ${'$'}uid, lang: ${'$'}lang) { scrolling_speed_milsec body { __typename ... on Production_channel_promotional_banners_carouselBody_channels__promo_carousel { primary { carousel_channel_codes } fields { carousel_channel_image carousel_channel_internal_link carousel_channel_external_link } } } } }"
  }
}
