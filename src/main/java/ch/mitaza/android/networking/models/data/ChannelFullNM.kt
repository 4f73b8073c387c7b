/*
 * Models a full channel for ChannelNM; Gson fills constructor fields from JSON, while body
 * properties start at defaults and stay settable.
 */
package ch.mitaza.android.networking.models.data

import ch.mitaza.android.banners.domain.CarouselImage
import ch.mitaza.android.networking.models.filtersort.FacetNM
import com.google.gson.annotations.SerializedName

/**
 * Categories parse from "categories" or "items" and facets from "facets" or "facetCategories".
 */
data class ChannelFullNM(
  override val id: String,
  override val code: String,
  override val name: String?,
  @SerializedName("categories", alternate = ["items"])
  var categories: List<CategoryLightNM>?,
  val showFacets: Boolean = false, // optional
  @SerializedName("facets", alternate = ["facetCategories"])
  val facets: List<FacetNM>?,
  var slug: String? = null,
) : ChannelNM {

  override var type: String? = null

  var promotionalBanners: List<CarouselImage>? = null

  var showFreeShipping: Boolean = false

  var promotionalBannerAutoScrollDuration: Int = -1
}
