/*
 * Groups JSON time_ranges with a list of times and one date.
 */
package ch.mitaza.android.networking.models

import com.google.gson.annotations.SerializedName

data class DatesAndTimeNM (
	@SerializedName("time_ranges") val timeRanges: List<TimeRangesNM>?,
	val times: List<DateOrTimeNM>?,
	val date: DateOrTimeNM?)
