package ch.mitaza.android.brand.data.api

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable because Gson leaves absent JSON fields null.
 */
data class BrandsPrismicModel(
        @SerializedName("page_title") val title: String?,
        @SerializedName("page_subtitle") val subtitle: String?,
        val body: List<Body>?,
        val body1: List<Body1>?
)
