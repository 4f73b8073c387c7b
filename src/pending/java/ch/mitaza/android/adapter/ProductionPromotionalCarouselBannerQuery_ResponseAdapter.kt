/*
 * Converts the JSON response of ProductionPromotionalCarouselBannerQuery to and from its Kotlin
 * model classes, with one adapter object per nested type. Reading starts at Data, which hands the
 * carousel object to its adapter. That adapter reads each entry of body through Body, which takes
 * __typename, rewinds the reader and parses the same object again through the inline-fragment
 * adapter. That adapter in turn uses Primary and Field. Every fromJson loops over selectName
 * against its own RESPONSE_NAMES, and every toJson writes all of its fields by name in a fixed
 * order, nulls included.
 */
package ch.mitaza.android.adapter

import ch.mitaza.android.ProductionPromotionalCarouselBannerQuery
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

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RedundantVisibilityModifier", "PrivatePropertyName", "UnusedImport")
object ProductionPromotionalCarouselBannerQuery_ResponseAdapter {
  object Data: Adapter<ProductionPromotionalCarouselBannerQuery.Data> {
    /**
     * The position of each name here is the index that selectName returns, so it must match the
     * branch numbers in the when below.
     */
    private val RESPONSE_NAMES: List<String> = listOf("production_channel_promotional_banners_carousel")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductionPromotionalCarouselBannerQuery.Data {
      // Stays null when the key is missing from the response, so a missing key and an explicit
      // JSON null give the same model.
      var production_channel_promotional_banners_carousel: ProductionPromotionalCarouselBannerQuery.Production_channel_promotional_banners_carousel? = null
      while (true) {
        // Any index outside the list ends the loop, and then the collected values are built into
        // the model.
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() wraps the adapter so the JSON object is opened and closed around the nested
          // fromJson, and nullable() turns a JSON null into a Kotlin null instead of an error.
          0 -> production_channel_promotional_banners_carousel = Production_channel_promotional_banners_carousel.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ProductionPromotionalCarouselBannerQuery.Data(
        production_channel_promotional_banners_carousel = production_channel_promotional_banners_carousel
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductionPromotionalCarouselBannerQuery.Data) {
      writer.name("production_channel_promotional_banners_carousel")
      // Only the name and value are written here; the surrounding braces come from the obj()
      // wrapper the caller uses on Data.
      Production_channel_promotional_banners_carousel.obj().nullable().toJson(writer, customScalarAdapters, value.production_channel_promotional_banners_carousel)
    }
  }

  object Production_channel_promotional_banners_carousel: Adapter<ProductionPromotionalCarouselBannerQuery.Production_channel_promotional_banners_carousel> {
    private val RESPONSE_NAMES: List<String> = listOf("scrolling_speed_milsec", "body")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductionPromotionalCarouselBannerQuery.Production_channel_promotional_banners_carousel {
      // A nullable Int, so a missing value or a JSON null both leave the speed as null.
      var scrolling_speed_milsec: Int? = null
      var body: List<ProductionPromotionalCarouselBannerQuery.Body?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> scrolling_speed_milsec = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // The chain reads from the inside out: Body.obj(true) parses one entry and buffers it so
          // Body can rewind, nullable() allows null entries, list() expects a JSON array, and the
          // outer nullable() allows the whole array to be null. For example, "body": [null, {…}]
          // gives a two-element list whose first item is null.
          1 -> body = Body.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ProductionPromotionalCarouselBannerQuery.Production_channel_promotional_banners_carousel(
        scrolling_speed_milsec = scrolling_speed_milsec,
        body = body
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductionPromotionalCarouselBannerQuery.Production_channel_promotional_banners_carousel) {
      writer.name("scrolling_speed_milsec")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.scrolling_speed_milsec)
      writer.name("body")
      // Must use the same wrapper chain as the read side, so null entries and a null list are
      // written back as JSON nulls.
      Body.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.body)
    }
  }

  object Body: Adapter<ProductionPromotionalCarouselBannerQuery.Body> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductionPromotionalCarouselBannerQuery.Body {
      var __typename: String? = null
      // The label is needed because a plain break inside when would not clearly leave the while
      // loop here.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // StringAdapter is non-null, so a JSON null for __typename fails at this point rather
          // than being stored.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Read the same object again for the inline fragment fields
      reader.rewind()
      // Called without checking __typename, so every entry gets a fragment model. If the object
      // has no primary or fields keys, those simply stay null.
      val onProduction_channel_promotional_banners_carouselBody_channels__promo_carousel = OnProduction_channel_promotional_banners_carouselBody_channels__promo_carousel.fromJson(reader, customScalarAdapters)
      return ProductionPromotionalCarouselBannerQuery.Body(
        __typename = __typename!!,
        onProduction_channel_promotional_banners_carouselBody_channels__promo_carousel = onProduction_channel_promotional_banners_carouselBody_channels__promo_carousel
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductionPromotionalCarouselBannerQuery.Body) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment adapter writes its own names without opening a new object, so primary and
      // fields land flat in the same JSON object right after __typename.
      OnProduction_channel_promotional_banners_carouselBody_channels__promo_carousel.toJson(writer, customScalarAdapters, value.onProduction_channel_promotional_banners_carouselBody_channels__promo_carousel)
    }
  }

  object OnProduction_channel_promotional_banners_carouselBody_channels__promo_carousel: Adapter<ProductionPromotionalCarouselBannerQuery.OnProduction_channel_promotional_banners_carouselBody_channels__promo_carousel> {
    /**
     * Indices 0 and 1 line up with the two branches below. Other keys in the same object, such as
     * __typename, end the loop through else.
     */
    private val RESPONSE_NAMES: List<String> = listOf("primary", "fields")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductionPromotionalCarouselBannerQuery.OnProduction_channel_promotional_banners_carouselBody_channels__promo_carousel {
      var primary: ProductionPromotionalCarouselBannerQuery.Primary? = null
      var fields: List<ProductionPromotionalCarouselBannerQuery.Field?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> primary = Primary.obj().nullable().fromJson(reader, customScalarAdapters)
          // Same nesting as body: a nullable array of nullable objects, but unbuffered, because
          // Field never rewinds.
          1 -> fields = Field.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ProductionPromotionalCarouselBannerQuery.OnProduction_channel_promotional_banners_carouselBody_channels__promo_carousel(
        primary = primary,
        fields = fields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductionPromotionalCarouselBannerQuery.OnProduction_channel_promotional_banners_carouselBody_channels__promo_carousel) {
      writer.name("primary")
      // Keeps the name-then-value pairing of fromJson, so a round trip gives the same keys.
      Primary.obj().nullable().toJson(writer, customScalarAdapters, value.primary)
      writer.name("fields")
      Field.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.fields)
    }
  }

  object Primary: Adapter<ProductionPromotionalCarouselBannerQuery.Primary> {
    private val RESPONSE_NAMES: List<String> = listOf("carousel_channel_codes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductionPromotionalCarouselBannerQuery.Primary {
      var carousel_channel_codes: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A nullable string: a missing key and a JSON null both give null.
          0 -> carousel_channel_codes = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ProductionPromotionalCarouselBannerQuery.Primary(
        carousel_channel_codes = carousel_channel_codes
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductionPromotionalCarouselBannerQuery.Primary) {
      writer.name("carousel_channel_codes")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.carousel_channel_codes)
    }
  }

  object Field: Adapter<ProductionPromotionalCarouselBannerQuery.Field> {
    /**
     * Three names map to branches 0, 1 and 2 in order. Reordering this list without the when would
     * store values in the wrong fields.
     */
    private val RESPONSE_NAMES: List<String> = listOf("carousel_channel_image", "carousel_channel_internal_link", "carousel_channel_external_link")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductionPromotionalCarouselBannerQuery.Field {
      // Typed Any? so the image value is kept as whatever JSON value arrives, whether object,
      // array, string or number, without a fixed shape.
      var carousel_channel_image: Any? = null
      var carousel_channel_internal_link: String? = null
      var carousel_channel_external_link: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // NullableAnyAdapter reads the value at the reader's position in its generic form, and a
          // JSON null gives null.
          0 -> carousel_channel_image = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          1 -> carousel_channel_internal_link = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> carousel_channel_external_link = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ProductionPromotionalCarouselBannerQuery.Field(
        carousel_channel_image = carousel_channel_image,
        carousel_channel_internal_link = carousel_channel_internal_link,
        carousel_channel_external_link = carousel_channel_external_link
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductionPromotionalCarouselBannerQuery.Field) {
      writer.name("carousel_channel_image")
      // Writes the generic value back in the same shape it was read, so a parsed image survives a
      // round trip unchanged.
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.carousel_channel_image)
      writer.name("carousel_channel_internal_link")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.carousel_channel_internal_link)
      writer.name("carousel_channel_external_link")
      // The external link is written last, matching its position in RESPONSE_NAMES, though readers
      // locate it by name, not by order.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.carousel_channel_external_link)
    }
  }
}
