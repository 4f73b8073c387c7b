/*
 * Carries an offset and a limit as two integers, with no range checks.
 */
package ch.mitaza.android.search.data.datasource.api

data class OffsetLimitNM(
    val offset: Int,
    val limit: Int
)
