package ch.mitaza.android.networking.models

import com.google.gson.annotations.SerializedName

/**
 * Delivery schedules of the sales in the cart, one per sale.
 */
data class SchedulesNM(
	val schedules: List<ScheduleNM>?)

/**
 * Delivery schedule of one sale: whether a date/time can be chosen, the "asap" entry and the
 * selectable dates with their time slots.
 */
data class ScheduleNM(
	@SerializedName("sale_id") val saleId: Long?,
	@SerializedName("scheduling_enabled") val schedulingEnabled: Boolean?,
	@SerializedName("asap_enabled") val asapEnabled: Boolean?,
	@SerializedName("asap_label") val asapLabel: String?,
	@SerializedName("asap_time_label") val asapTimeLabel: String?,
	@SerializedName("dates_and_times") val datesAndTimes: List<DatesAndTimeNM>?)
