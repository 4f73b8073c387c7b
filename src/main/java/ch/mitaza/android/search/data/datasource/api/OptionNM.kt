/*
 * Holds one option's name, nullable attribute and option IDs, two quantities and an availability.
 */
package ch.mitaza.android.search.data.datasource.api

data class OptionNM(
    val name: String,
    val attributeId: String?,
    val optionId: String?,
    val qty: Int,
    val maxSaleQty: Int,
    val availability: AvailabilityNM,
)
