/*
 * One raw banner entry, with a comma-separated channel code string and image fields, both
 * nullable.
 */
package ch.mitaza.android.networking.graphql

interface BannerBody {
    val channelCodes: String?
    val fields: List<Field>?
}
