/*
 * Holds a channel's display and SEO details, with small getters that walk nested optional objects
 * and return null when any link is missing.
 */
package ch.mitaza.android.networking.models.data

import com.google.gson.annotations.SerializedName

data class ChannelInfoNM(
  val title: String?,
  val previewMessage: String?,
  val showFreeShipping: Boolean = false,
  val isDefault: Boolean = false,
  @SerializedName("excludeFromSubscription")
  val isExcludeFromSubscription: Boolean = false,
  val urlIframe: String? = null,
  val mapInfo: MapInfoNM?,
  val jumpTo: JumpToNM?,
  val images: SubnavImagesNM? = null,
  val icon: IconNM? = null,
  val seoDataCrossWebsiteStore: ChannelSlugNM?,
) {

  fun getGeolocation(): GeolocationNM? {
    return mapInfo?.geolocation
  }

  fun getSlug(languageCode: String): String? {
    // Looks up languageCode in the dd map only; an absent map, key or entry yields null.
    return seoDataCrossWebsiteStore?.dd?.get(languageCode)?.urlKeyTranslated
  }

  fun getImage(): String? {
    return images?.small
  }
}
