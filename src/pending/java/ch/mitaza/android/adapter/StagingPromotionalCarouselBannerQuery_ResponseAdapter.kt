/*
 * Converts the JSON of a GraphQL response for a staging promotional carousel query into typed
 * StagingPromotionalCarouselBannerQuery models, and back again, through Apollo's Adapter
 * interface. Reading starts at Data and goes down the nesting: the carousel object, then its body
 * list, then each Body. Body reads __typename, rewinds, and passes the same JSON object to the
 * promo-carousel adapter, which reads Primary and a list of Field. Every fromJson keys its fields
 * off the position of a name in its RESPONSE_NAMES list. Every toJson writes all of its names,
 * including the ones whose value is null.
 */
package ch.mitaza.android.adapter

import ch.mitaza.android.StagingPromotionalCarouselBannerQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Each nested object is a stateless singleton, so one instance is shared by every read and write.
 */
public object StagingPromotionalCarouselBannerQuery_ResponseAdapter {
  /**
   * @see [ch.mitaza.android.StagingPromotionalCarouselBannerQuery.Data]
   */
  public object Data : Adapter<StagingPromotionalCarouselBannerQuery.Data> {
    /**
     * The position in this list is what selectName returns, so the order here must match the
     * branch numbers in fromJson.
     */
    private val RESPONSE_NAMES: List<String> = listOf("staging_channel_promotional_carousels")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        StagingPromotionalCarouselBannerQuery.Data {
      var staging_channel_promotional_carousels: StagingPromotionalCarouselBannerQuery.Staging_channel_promotional_carousels? = null
      loop@ while (true) {
        // Each matched name assigns its slot, and any other result from selectName ends the loop;
        // a key that never appears leaves its variable null.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> staging_channel_promotional_carousels = Staging_channel_promotional_carousels.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // The carousel object is nullable, so a missing or null key still builds a Data rather than
      // failing.
      return StagingPromotionalCarouselBannerQuery.Data(
        staging_channel_promotional_carousels = staging_channel_promotional_carousels
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: StagingPromotionalCarouselBannerQuery.Data,
    ) {
      // Only the name and value are written here; the surrounding begin and end of the object come
      // from the obj() wrapper that the caller uses.
      writer.name("staging_channel_promotional_carousels")
      Staging_channel_promotional_carousels.obj().nullable().toJson(writer, customScalarAdapters, value.staging_channel_promotional_carousels)
    }
  }

  /**
   * @see [ch.mitaza.android.StagingPromotionalCarouselBannerQuery.Staging_channel_promotional_carousels]
   */
  public object Staging_channel_promotional_carousels :
      Adapter<StagingPromotionalCarouselBannerQuery.Staging_channel_promotional_carousels> {
    /**
     * Index 0 is the scrolling speed and index 1 is the body list, matching the branches below.
     */
    private val RESPONSE_NAMES: List<String> = listOf("scrolling_speed_milsec", "body")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        StagingPromotionalCarouselBannerQuery.Staging_channel_promotional_carousels {
      var scrolling_speed_milsec: Int? = null
      var body: List<StagingPromotionalCarouselBannerQuery.Body?>? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> scrolling_speed_milsec = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // Read from the outside in: the list itself may be null, each element may be null, and
          // each non-null element is a buffered object, so [null, {...}] gives a two-element list
          // whose first entry is null. The buffering lets Body rewind.
          1 -> body = Body.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return StagingPromotionalCarouselBannerQuery.Staging_channel_promotional_carousels(
        scrolling_speed_milsec = scrolling_speed_milsec,
        body = body
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: StagingPromotionalCarouselBannerQuery.Staging_channel_promotional_carousels,
    ) {
      writer.name("scrolling_speed_milsec")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.scrolling_speed_milsec)
      writer.name("body")
      // The same chain as in fromJson, so a list written here reads back with the same null
      // positions.
      Body.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.body)
    }
  }

  /**
   * @see [ch.mitaza.android.StagingPromotionalCarouselBannerQuery.Body]
   */
  public object Body : Adapter<StagingPromotionalCarouselBannerQuery.Body> {
    /**
     * Only __typename is read in the first pass; the remaining keys are skipped at this point and
     * read after the rewind.
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        StagingPromotionalCarouselBannerQuery.Body {
      var __typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // StringAdapter is not nullable, so a JSON null here does not produce a null __typename.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // The buffered reader is rewound to the start of this same object, so the fragment adapter
      // can make a second pass over keys the first loop did not consume.
      reader.rewind()
      // This runs on every Body whatever its __typename, so the fragment field is always a built
      // object, and its own fields are null when their keys are absent.
      val onStaging_channel_promotional_carouselsBody_channels__promo_carousel =
          OnStaging_channel_promotional_carouselsBody_channels__promo_carousel.fromJson(reader,
          customScalarAdapters)

      // The !! throws a NullPointerException when the object has no __typename key.
      return StagingPromotionalCarouselBannerQuery.Body(
        __typename = __typename!!,
        onStaging_channel_promotional_carouselsBody_channels__promo_carousel =
            onStaging_channel_promotional_carouselsBody_channels__promo_carousel
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: StagingPromotionalCarouselBannerQuery.Body,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's names are written into the same JSON object as __typename, so the output is
      // flat, matching the single object that fromJson reads twice.
      OnStaging_channel_promotional_carouselsBody_channels__promo_carousel.toJson(writer,
          customScalarAdapters, value.onStaging_channel_promotional_carouselsBody_channels__promo_carousel)
    }
  }

  /**
   * @see [ch.mitaza.android.StagingPromotionalCarouselBannerQuery.OnStaging_channel_promotional_carouselsBody_channels__promo_carousel]
   */
  public object OnStaging_channel_promotional_carouselsBody_channels__promo_carousel :
      Adapter<StagingPromotionalCarouselBannerQuery.OnStaging_channel_promotional_carouselsBody_channels__promo_carousel> {
    /**
     * Both keys are looked up in the Body object itself, which fromJson rewound before this
     * adapter runs.
     */
    private val RESPONSE_NAMES: List<String> = listOf("primary", "fields")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        StagingPromotionalCarouselBannerQuery.OnStaging_channel_promotional_carouselsBody_channels__promo_carousel {
      var primary: StagingPromotionalCarouselBannerQuery.Primary? = null
      var fields: List<StagingPromotionalCarouselBannerQuery.Field?>? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A null or missing primary gives a null Primary and not an empty one.
          0 -> primary = Primary.obj().nullable().fromJson(reader, customScalarAdapters)
          // The list and its elements are both nullable, but unlike body these elements are not
          // buffered, because Field never rewinds.
          1 -> fields = Field.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return StagingPromotionalCarouselBannerQuery.OnStaging_channel_promotional_carouselsBody_channels__promo_carousel(
        primary = primary,
        fields = fields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: StagingPromotionalCarouselBannerQuery.OnStaging_channel_promotional_carouselsBody_channels__promo_carousel,
    ) {
      writer.name("primary")
      Primary.obj().nullable().toJson(writer, customScalarAdapters, value.primary)
      writer.name("fields")
      Field.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.fields)
    }
  }

  /**
   * @see [ch.mitaza.android.StagingPromotionalCarouselBannerQuery.Primary]
   */
  public object Primary : Adapter<StagingPromotionalCarouselBannerQuery.Primary> {
    private val RESPONSE_NAMES: List<String> = listOf("carousel_channel_codes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        StagingPromotionalCarouselBannerQuery.Primary {
      var carousel_channel_codes: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // NullableStringAdapter maps a JSON null to a Kotlin null here.
          0 -> carousel_channel_codes = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return StagingPromotionalCarouselBannerQuery.Primary(
        carousel_channel_codes = carousel_channel_codes
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: StagingPromotionalCarouselBannerQuery.Primary,
    ) {
      writer.name("carousel_channel_codes")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.carousel_channel_codes)
    }
  }

  /**
   * @see [ch.mitaza.android.StagingPromotionalCarouselBannerQuery.Field]
   */
  public object Field : Adapter<StagingPromotionalCarouselBannerQuery.Field> {
    /**
     * The image is read without a type, while both links are read as nullable strings.
     */
    private val RESPONSE_NAMES: List<String> = listOf("carousel_channel_image",
        "carousel_channel_internal_link", "carousel_channel_external_link")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        StagingPromotionalCarouselBannerQuery.Field {
      var carousel_channel_image: Any? = null
      var carousel_channel_internal_link: String? = null
      var carousel_channel_external_link: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // NullableAnyAdapter keeps whatever JSON value appears here, so the type of
          // carousel_channel_image depends on the response.
          0 -> carousel_channel_image = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          1 -> carousel_channel_internal_link = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> carousel_channel_external_link = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return StagingPromotionalCarouselBannerQuery.Field(
        carousel_channel_image = carousel_channel_image,
        carousel_channel_internal_link = carousel_channel_internal_link,
        carousel_channel_external_link = carousel_channel_external_link
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: StagingPromotionalCarouselBannerQuery.Field,
    ) {
      // All three names are always emitted, so a Field with only an internal link still writes the
      // image and the external link as null.
      writer.name("carousel_channel_image")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.carousel_channel_image)
      writer.name("carousel_channel_internal_link")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.carousel_channel_internal_link)
      writer.name("carousel_channel_external_link")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.carousel_channel_external_link)
    }
  }
}
