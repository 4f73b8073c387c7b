/*
 * Per queue ID, reports whether its session expired and renews it.
 */
package ch.mitaza.android.domain.queueit

interface QueueItDataStore {
    fun isExpired(queueId: String): Boolean

    fun renewSession(queueId: String)
}
