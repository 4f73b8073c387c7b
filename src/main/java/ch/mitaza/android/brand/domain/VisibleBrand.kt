package ch.mitaza.android.brand.domain

/**
 * The visible brand model.
 *
 * @property [displayName] The display name.
 * @property [description] Short description of the brand story.
 * @property [codeList] The list of codes.
 * @property [urlKey] The url key.
 * @property [image] The image url.
 * @property [logo] The logo url.
 * @property [alphabetIndex] The letter, under which brand will be shown in alphabetical list.
 * @property [categoryList] The list of attached categories.
 * @property [stickerText] Text on the brand.
 */
data class VisibleBrand(
    override val displayName: String,
    override val description: String?,
    override val codeList: List<String>,
    override val urlKey: String,
    val logo: String,
    val image: String,
    val alphabetIndex: String,
    val categoryList: List<String>,
    val stickerText: String?
) : Brand
