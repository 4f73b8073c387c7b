/*
 * Turns UI events into gift screen states. Load and swipe-to-refresh events both re-subscribe to
 * the account gifts request, whose result is mapped to display data and cached. Continue-shopping
 * events fetch channels and reuse that cache. bindUiEvents shares the incoming stream among the
 * three transformers and merges their outputs.
 */
package ch.mitaza.android.presentation.myaccount.gifts.viewmodel

import ch.mitaza.android.domain.channel.ChannelInteractor
import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.models.account.AccountGiftsResponseNM
import ch.mitaza.android.presentation.myaccount.gifts.data.MyGiftsDisplayData
import ch.mitaza.android.presentation.myaccount.gifts.data.MyGiftsDisplayData.Gift
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.ContinueShopping.GiftsContinueShopping
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.GoToChannel
import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent
import ch.mitaza.android.presentation.uievents.fromui.Load
import ch.mitaza.android.presentation.uievents.fromui.SwipeToRefresh
import ch.mitaza.android.presentation.uievents.toui.Event
import ch.mitaza.android.util.StringUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MyGiftsViewModel(
    accountApi: AccountApi,
    private val channelInteractor: ChannelInteractor
) {
    /**
     * Written only after a gifts request succeeds, and read by continueShopping.
     */
    private var cachedData: MyGiftsDisplayData? = null
    /**
     * Each Load or SwipeToRefresh event subscribes to this Single again, which calls getGifts on
     * the io scheduler.
     */
    private val gifts: Single<MyGiftsDisplayData> =
        accountApi.getGifts()
            .subscribeOn(Schedulers.io())
            .map(::toDisplayData)
            .doOnSuccess { cachedData = it }

    private val load =
        ObservableTransformer<Load, MyGiftsDisplayData> {
            it.flatMapSingle { gifts }
        }

    private val refresh =
        ObservableTransformer<SwipeToRefresh, MyGiftsDisplayData> {
            it.flatMapSingle { gifts }
        }

    // Keeps the last loaded gifts and adds navigation to the first channel
    private val continueShopping =
        ObservableTransformer<GiftsContinueShopping, MyGiftsDisplayData> {
            it.flatMap {
                channelInteractor.getChannels()
                    .subscribeOn(Schedulers.io())
                    .map { channels ->
                        MyGiftsDisplayData(cachedData!!.gifts, Event(GoToChannel(channels[0].id)))
                    }
            }
        }

    /**
     * A null response or null gifts list gives an empty list, and a missing name becomes "N/A". A
     * percentage amount is truncated to an integer before the sign, so 15.7 shows as "15 %". Other
     * amounts show as "CHF " followed by the formatted price.
     */
    private fun toDisplayData(nm: AccountGiftsResponseNM?): MyGiftsDisplayData =
        nm?.gifts?.map {
            Gift(
                it.name ?: "N/A",
                if (it.amount.isPercentage()) {
                    "${it.amount.value.toInt()} %"
                } else {
                    "CHF ${StringUtils.formatPrice(it.amount.value)}"
                },
                it.creationDate,
                it.expirationDate
            )
        }
            ?.let { MyGiftsDisplayData(it, null) }
            ?: MyGiftsDisplayData(ArrayList(0), null)

    /**
     * publish gives the three ofType filters one shared subscription to events, so each event is
     * logged only once.
     */
    fun bindUiEvents(events: Observable<FromUiEvent>): Observable<MyGiftsDisplayData> =
        events.doOnNext { Timber.d("UiEvent: %s", it) }
            .publish {
                Observable.merge(
                    it.ofType(Load::class.java).compose(load),
                    it.ofType(SwipeToRefresh::class.java).compose(refresh),
                    it.ofType(GiftsContinueShopping::class.java).compose(continueShopping)
                )
            }
}
