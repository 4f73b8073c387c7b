/*
 * Reads and writes subscription data, kept apart per user id.
 */
package ch.mitaza.android.domain.subscription

interface SubscriptionDataStore {
    fun getSubscriptionData(userId: String?): SubscriptionData?

    fun saveSubscriptionData(userId: String?, data: SubscriptionData?)
}
