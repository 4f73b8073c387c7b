/*
 * Keeps, for each city id, the time its subscription was last hidden, as a list holding at most
 * one entry per city. setHideDateFor keeps the list and getHideDateFor reads it, returning -1 when
 * nothing is stored.
 */
package ch.mitaza.android.domain.subscription

class SubscriptionData {
  private val subscriptionInfos = mutableListOf<CitySubscriptionInfo>()

  private class CitySubscriptionInfo(val cityId: String, var hideDate: Long)

  fun getHideDateFor(cityId: String?): Long {
    return when {
      subscriptionInfos.size == 0 -> -1
      cityId != null -> subscriptionInfos.firstOrNull { it.cityId == cityId }?.hideDate ?: -1
      else -> -1
    }
  }

  fun setHideDateFor(cityId: String, date: Long) {
    var found = false

    for (info in subscriptionInfos) {
      if (info.cityId == cityId) {
        found = true
        info.hideDate = date
        break
      }
    }
    // An entry is added only when no existing entry matched, which keeps city ids unique.
    if (!found) {
      subscriptionInfos.add(CitySubscriptionInfo(cityId, date))
    }
  }
}
