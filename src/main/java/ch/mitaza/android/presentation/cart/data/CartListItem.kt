package ch.mitaza.android.presentation.cart.data

import ch.mitaza.android.networking.models.DateOrTimeNM
import ch.mitaza.android.networking.models.ScheduleNM

/**
 * A row of the cart list: a category, the earned gift or the details.
 */
interface CartListItem

/**
 * Maps each selectable date (plus an optional "asap" entry) to its valid time slots.
 * Returns null when scheduling is disabled.
 */
fun ScheduleNM.toDateOrTimeMap(): Map<DateOrTimeNM, List<DateOrTimeNM>>? {
    // A null flag counts as disabled, the same as false.
    if (schedulingEnabled != true) return null
    val map = mutableMapOf<DateOrTimeNM, List<DateOrTimeNM>>()
    // Asap uses "asap" as both its date and time value, and comes first in insertion order.
    if (asapEnabled == true) map[DateOrTimeNM(value = "asap", label = asapLabel)] = listOf(
        DateOrTimeNM(
            value = "asap",
            label = asapTimeLabel
        )
    )
    datesAndTimes
        ?.filter { it.date?.value != null && it.date?.label != null }
        ?.forEach { dateAndTime ->
            val times = dateAndTime.times
                ?.filter { it.value != null && it.label != null }
                ?.map { DateOrTimeNM(it.value!!, it.label!!) }

            // Dates with no time slot having both value and label are left out.
            if (!times.isNullOrEmpty()) {
                map[DateOrTimeNM(
                    value = dateAndTime.date!!.value!!,
                    label = dateAndTime.date!!.label!!
                )] = times
            }
        }
    return map
}
