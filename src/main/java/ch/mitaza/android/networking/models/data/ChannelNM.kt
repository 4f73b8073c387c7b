package ch.mitaza.android.networking.models.data

/**
 * What the light (reference data) and the full (channel page) answers of a channel share.
 */
interface ChannelNM {
    val id: String
    val code: String
    val name: String?
    val type: String?
}
