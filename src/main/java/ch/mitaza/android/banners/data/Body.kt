/*
 * One banner slice; parse() splits primary's codes and maps items.
 */
package ch.mitaza.android.banners.data

data class Body(
    val primary: ChannelCodes,
    val items: List<Item>
)
