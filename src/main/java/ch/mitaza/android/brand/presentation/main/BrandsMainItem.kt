/*
 * Display values for one brand entry; only the sticker label may be null.
 */
package ch.mitaza.android.brand.presentation.main

data class BrandsMainItem(
    val id: String,
    val imageUrl: String,
    val logoUrl: String,
    val stickerLabel: String?
)
