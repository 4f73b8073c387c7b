/*
 * Models a lightweight channel whose name, jump target, flag, slug, icon and URL all delegate to
 * the optional channelInfo.
 */
package ch.mitaza.android.networking.models.data

data class ChannelLightNM(
  override val id: String,
  override val code: String,
  override val type: String,
  val isVisibleMobileNavigation: Boolean,
  val channelInfo: ChannelInfoNM?,
  val subnav: List<SubnavNM>
) :
  ChannelNM {

  override val name: String?
    get() = channelInfo?.title

  val jumpTo: JumpToNM?
    get() = channelInfo?.jumpTo

  /**
   * Falls back to false when channelInfo is absent, unlike the other getters, which yield null.
   */
  val showFreeShipping: Boolean
    get() = channelInfo?.showFreeShipping ?: false

  fun getSlug(languageCode: String): String? {
    return channelInfo?.getSlug(languageCode)
  }

  val icon: String?
    get() = channelInfo?.icon?.mobile

  val url: String?
    get() = channelInfo?.urlIframe
}
