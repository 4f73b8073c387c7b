package ch.mitaza.android.networking.models

/**
 * Model definition for timeranges
 *
 * [TimeRangesNM.start] start of time range
 * [TimeRangesNM.end] end of time range
 */
data class TimeRangesNM(val start: String?,
                        val end: String?)
