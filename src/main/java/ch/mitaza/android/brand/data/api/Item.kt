/*
 * Maps one brand entry from JSON via Gson, giving the prefixed snake_case keys shorter Kotlin
 * property names.
 */
package ch.mitaza.android.brand.data.api

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON stays null; image and logo each nest
 * an Image.
 */
data class Item(
    @SerializedName(value = "brand_alphabet_index")
    val alphabetIndex: String?,
    @SerializedName(value = "brand_category_list")
    val categoryList: String?,
    @SerializedName(value = "brand_code_list")
    val codeList: String?,
    @SerializedName(value = "brand_description")
    val description: String?,
    @SerializedName(value = "brand_display_name")
    val displayName: String?,
    @SerializedName(value = "brand_image")
    val image: Image?,
    @SerializedName(value = "brand_logo")
    val logo: Image?,
    @SerializedName(value = "brand_sticker_text")
    val stickerText: String?,
    @SerializedName(value = "brand_url_key")
    val urlKey: String?
)
