/*
 * Turns context changes into notification-center states fetched from the repository. Callers push
 * channel, category, brands or business unit through onContextChanged. While enabled, each context
 * is paired with the latest reference data and sent as one request. A newer context or
 * reference-data emission cancels the request in flight, and the last state is replayed to new
 * subscribers.
 */
package ch.mitaza.android.notificationcenter.domain

import android.content.Context

import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.util.IdUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class NotificationCenterInteractor(
    private val appContext: Context,
    private val referenceDataInteractor: ReferenceDataInteractor,
    private val userInteractor: UserInteractor,
    private val languageInteractor: LanguageInteractor,
    private val repository: NotificationCenterRepository,
    private val domain: String
) {

    /**
     * Read at each emission, so contexts pushed while disabled are dropped, not queued.
     */
    private var isEnabled = false
    /**
     * Last non-null channel given to onContextChanged, used when a later context or getUrl carries
     * none.
     */
    private var lastChannel: String? = null
    private val enabledStateSubject = PublishSubject.create<Boolean>()
    val enabledState: Observable<Boolean> = enabledStateSubject

    private val channelChangedSubject = PublishSubject.create<NotificationCenterContext>()
    /**
     * The PublishSubject keeps no value, so contexts sent before the first subscriber are lost;
     * autoConnect starts upstream on that subscriber.
     */
    val notificationCenterState: Observable<NotificationCenterState> =
        channelChangedSubject.filter { isEnabled() }// only pass contexts while enabled
            .doOnNext { Timber.d("onNext $it") }
            .switchMap { channel ->
                referenceDataInteractor.referenceData.map {
                    // Each reference-data emission re-fetches with the current context.
                    channel to it
                }
            }
            .switchMapSingle { (channel, refData) ->
                getNotifications(
                    channel,
                    refData.beamer?.key ?: ""
                )
            }
            .replay(1)
            .autoConnect()

    /**
     * Example: onContextChanged("sale") then onContextChanged(categoryId = "12") sends channel
     * "sale" with category "12". Errors become a state with no new notifications and no URL, so
     * the stream survives a failed request.
     */
    private fun getNotifications(context: NotificationCenterContext, key: String) =
        if (userInteractor.isLoggedIn()) {
            repository.getNotifications(
                key,
                languageInteractor.getAppLanguage().language.lowercase(),
                userInteractor.getUserId(),
                domain,
                userInteractor.getUser().stats.daysSinceSignUp,
                userInteractor.getUser().stats.daysAfterLastPurchase,
                userInteractor.getUser().stats.totalOrders,
                userInteractor.getUser().hasFreeShipping(),
                userInteractor.getUser().freeShippingRemainingDays.toInt(),
                userInteractor.getUser().stats.credit.toInt(),
                context.channel ?: lastChannel ?: "",
                context.categoryId,
                context.categoryBrands,
                context.businessUnit
            )
        } else {
            // Logged out, the device id replaces the user id and every user statistic is zero or
            // false.
            repository.getNotifications(
                key,
                languageInteractor.getAppLanguage().language.lowercase(),
                IdUtils.deviceId(appContext), domain, 0, 0, 0,
                false, 0, 0, context.channel ?: lastChannel ?: "", context.categoryId,
                context.categoryBrands, context.businessUnit
            )
        }.onErrorReturn { NotificationCenterState(false, null) }
            
    /**
     * Takes only the first reference data and an empty context, so the channel comes from
     * lastChannel, and it skips the enabled check.
     */
    fun getUrl() =
        referenceDataInteractor.referenceData.firstOrError().flatMap { refData ->
            getNotifications(
                NotificationCenterContext(null, null, null, null),
                refData.beamer?.key ?: ""
            )
        }
            .map { it.webViewURL }

    fun onChannelChanged(channel: String?) {
        onContextChanged(channel)
    }

    fun onContextChanged(
        channel: String? = null,
        categoryId: String? = null,
        categoryBrands: String? = null,
        businessUnit: String? = null
    ) {
        channel?.let {
            lastChannel = channel
        }
        Timber.d("onContextChanged $channel, $categoryId, $categoryBrands, $businessUnit")
        channelChangedSubject.onNext(
            NotificationCenterContext(
                channel,
                categoryId,
                categoryBrands,
                businessUnit
            )
        )
    }

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        enabledStateSubject.onNext(isEnabled)
    }

    /**
     * Later contexts without a channel then send an empty channel.
     */
    fun clearLastChannel() {
        lastChannel = null
    }

    fun isEnabled(): Boolean = isEnabled

}
