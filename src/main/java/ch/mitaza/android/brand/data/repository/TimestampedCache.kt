/*
 * Pairs a cached value with the epoch-millisecond time it was stored.
 */
package ch.mitaza.android.brand.data.repository

data class TimestampedCache<T>(
    val data: T,
    val timestamp: Long
)
