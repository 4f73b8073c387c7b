/*
 * Holds a collection's id, optional name and brands, item count and whether age confirmation is
 * required.
 */
package ch.mitaza.android.presentation.collection.presentation.data

data class CollectionInfoData(
    val id: String,
    val collectionName: String?,
    val brands: List<String>?,
    private val numberOfItems: Int,
    val isAgeConfirmationRequired: Boolean
)
