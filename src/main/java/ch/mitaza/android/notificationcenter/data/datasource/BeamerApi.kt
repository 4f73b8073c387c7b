package ch.mitaza.android.notificationcenter.data.datasource

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The notification centre service: whether the customer has unread news, and the page that lists
 * them. The filters describe the customer and the screen they are on.
 */
interface BeamerApi {

    @GET("v1/notifications/state")
    fun getNotificationState(
        @Query("key") key: String,
        @Query("language") language: String,
        @Query("userId") userId: String,
        @Query("domain") domain: String,
        @Query("daysSinceSignUp") daysSinceSignUp: Int,
        @Query("daysAfterLastPurchase") daysAfterLastPurchase: Int,
        @Query("totalOrders") totalOrders: Int,
        @Query("hasFreeShipping") hasFreeShipping: Boolean,
        @Query("freeShippingRemainingDays") freeShippingRemainingDays: Int,
        @Query("credit") credit: Int,
        @Query("channel") channel: String,
        @Query("categoryId") categoryId: String?,
        @Query("categoryBrands") categoryBrands: String?,
        @Query("businessUnit") businessUnit: String?
    ): Single<BeamerStateNM>
}

/**
 * hasNew: unread notifications exist; url: the page listing them.
 */
data class BeamerStateNM(val hasNew: Boolean, val url: String?)
