/*
 * Gson target for an image map; only its mobile_native entry is read.
 */
package ch.mitaza.android.networking.graphql

internal data class ChannelImageSchema(
    val mobile_native: MobileNativeSchema
)
