package ch.mitaza.android.networking.graphql

/**
 * Mobile native schema: a url together with its [DimensionsSchema]
 */
internal data class MobileNativeSchema(
    val url: String,
    val dimensions: DimensionsSchema,
)
