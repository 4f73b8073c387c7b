/*
 * Describes one selectable option by its attribute and option ids, with quantity limits and
 * optional availability.
 */
package ch.mitaza.android.search.domain

import ch.mitaza.android.search.data.datasource.api.AvailabilityNM

data class Option(
    val name: String,
    val attributeId: Long,
    val optionId: Long,
    val qty: Int,
    val maxSaleQty: Int,
    val availability: AvailabilityNM?,
)
