package ch.mitaza.android.brand.domain

/**
 * The hidden brand model.
 *
 * @property [displayName] The display name.
 * @property [description] Short description of the brand story.
 * @property [codeList] The list of codes.
 * @property [urlKey] The url key.
 * @property [logo] The logo url.
 */
data class HiddenBrand(
    override val displayName: String,
    override val description: String?,
    override val codeList: List<String>,
    override val urlKey: String,
    private val logo: String
) : Brand
