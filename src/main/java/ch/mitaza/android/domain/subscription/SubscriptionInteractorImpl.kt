/*
 * Decides whether a city's subscription offer is shown to a logged-in user, and records when the
 * user hides it. Hiding saves the current time through the data store. The check combines login
 * state, the user's home city, flags from the reference data and that saved time, and it blocks on
 * the reference data stream.
 */
package ch.mitaza.android.domain.subscription

import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.getCities

import java.util.Date
import java.util.concurrent.TimeUnit

import timber.log.Timber

class SubscriptionInteractorImpl(private val dataStore: SubscriptionDataStore, private val userInteractor: UserInteractor, private val referenceDataInteractor: ReferenceDataInteractor) : SubscriptionInteractor {

  override fun rememberToHideSubscriptionFor(cityId: String?) {
    if (userInteractor.isLoggedIn()) {
      val userId = userInteractor.getUserId()
      // Starting from the existing record, or an empty one, keeps the hide dates of other cities
      // when saving.
      val subscriptionData: SubscriptionData = dataStore.getSubscriptionData(userId) ?: SubscriptionData()
      subscriptionData.setHideDateFor(cityId!!, Date().time)
      dataStore.saveSubscriptionData(userId, subscriptionData)
    }
  }

  override fun shouldShowSubscriptionFor(cityId: String?): Boolean {
    var isEnabled = cityId != null
    isEnabled = isEnabled && userInteractor.isLoggedIn()
    // The user's own city never gets the offer.
    isEnabled = isEnabled && cityId != userInteractor.getUserCity()

    if (isEnabled) {
      // Blocks for the first reference data item. Any failure is logged and counts as no data,
      // which turns the offer off.
      val referenceData: ReferenceDataNM? = try {
        referenceDataInteractor.getReferenceData().blockingFirst()
      } catch (e: Exception) {
        Timber.e(e)
        null
      }

      if (referenceData != null) {
        isEnabled = isEnabled && referenceData.isShowSubscription
        if (isEnabled) {
          for (city in referenceData.getCities()) {
            if (city.id == cityId && city.isExcludeFromSubscription) {
              Timber.d("City excluded from subscriptions")
              return false
            }
          }
          // Hidden subscriptions stay hidden for 30 days
          return dataStore.getSubscriptionData(userInteractor.getUserId())?.getHideDateFor(cityId)?.let {
            // Example: hidden 10 days ago gives false. Hidden 31 days ago, or -1 for never hidden,
            // gives true.
            !(it >= 0 && Date().time - it <= TimeUnit.DAYS.toMillis(30))
          } ?: true
        }
      } else {
        isEnabled = false
      }
    }
    return isEnabled
  }
}
