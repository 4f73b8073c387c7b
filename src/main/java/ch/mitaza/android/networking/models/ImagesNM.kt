package ch.mitaza.android.networking.models

/**
 * Image URLs of a sale in its sizes.
 */
data class ImagesNM(val cover: String?, val thumb: String?, val xll: String?)
