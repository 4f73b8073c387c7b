/*
 * Pairs two optional maps from string keys to SlugNM entries.
 */
package ch.mitaza.android.networking.models.data

data class ChannelSlugNM(
  val ch: Map<String, SlugNM>?,
  val dd: Map<String, SlugNM>?
)
