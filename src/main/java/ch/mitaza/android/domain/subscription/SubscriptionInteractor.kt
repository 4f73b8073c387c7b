/*
 * Records cities whose subscription is hidden and answers whether to show it.
 */
package ch.mitaza.android.domain.subscription

interface SubscriptionInteractor {
    fun rememberToHideSubscriptionFor(cityId: String?)

    fun shouldShowSubscriptionFor(cityId: String?): Boolean
}
