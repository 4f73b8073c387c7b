/*
 * Loads one order's details and turns PDF clicks for orders into UI events. `orderDetails` waits
 * for reference data, then fetches the order and its items together and combines them into display
 * data. `bindOpenPdfClicks` splits one incoming UI event stream into `OpenPdf` and `TryOpenPdf`
 * events and merges what their transformers emit. Both download paths run on the io scheduler and
 * turn failures into a `ShowMessage` through `handlePdfError`, so a failed download yields a
 * message and the click stream keeps running. `isDownloadingPdf` is the state shared between a
 * download and later `OpenPdf` clicks.
 */
package ch.mitaza.android.presentation.myaccount.orders.details

import android.content.res.Resources
import android.text.TextUtils
import ch.mitaza.android.R
import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.networking.models.GenericResponseNM
import ch.mitaza.android.networking.models.account.OrderItemsNM
import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.OpenPdf
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.OpenPdfUri
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.ShowPdfDialog
import ch.mitaza.android.presentation.myaccount.orders.list.viewmodel.TryOpenPdf
import ch.mitaza.android.presentation.uievents.fromui.FromUiEvent
import ch.mitaza.android.presentation.uievents.toui.ShowMessage
import ch.mitaza.android.presentation.uievents.toui.ToUiEvent
import ch.mitaza.android.util.StringUtils
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

@Instrumented
class OrderDetailsViewModel(
    private val order: OrderNM?,
    private val isArchived: Boolean,
    private val resources: Resources,
    applicationComponent: ApplicationComponent
) : HandledErrorViewModelImpl() {

    private val accountApi = applicationComponent.provideAccountApi()
    private val referenceDataInteractor = applicationComponent.provideReferenceDataInteractor()

    internal val pdfDownloadInteractor = applicationComponent.providePdfDownloadInteractor()

    /**
     * Only the `openPdf` path reads or sets this flag; `tryOpenPdf` downloads neither check nor
     * change it.
     */
    internal val isDownloadingPdf = AtomicBoolean(false)

    /**
     * A null order or order id gives an empty stream and no request. Otherwise the value of the
     * reference data is ignored: each item it emits only triggers a new pair of order requests.
     */
    val orderDetails: Observable<OrderDetailsDisplayData> = order?.id?.let {
        referenceDataInteractor.getReferenceData()
            .flatMap {
                // `zipWith` waits for both requests and fails if either fails. `doOnError` passes
                // the error to `handleError` without swallowing it, so subscribers still receive
                // the error.
                accountApi.getOrder(order.id)
                    .zipWith(
                        accountApi.getOrderItems(order.id),
                        BiFunction<OrderNM, OrderItemsNM, Pair<OrderNM, OrderItemsNM>> { t1: OrderNM, t2: OrderItemsNM ->
                            t1 to t2
                        })
                    .map {
                        val orderNM = it.first
                        OrderDetailsDisplayData(
                            orderNM,
                            it.second.toDisplayData()
                        )
                    }
                    .toObservable()
            }
            .doOnError(::handleError)
    } ?: Observable.empty()

    /**
     * Clicks that arrive while a download is running are dropped. The flag is set before the
     * download starts and cleared on success, on error and on dispose, so this stream runs at most one
     * download at a time.
     */
    private val openPdf = ObservableTransformer<OpenPdf, ToUiEvent> { clicks ->
        clicks
            .filter { !isDownloadingPdf.get() }
            .flatMap {
                val id = it.orderNM.id
                when {
                    // A non-empty status message wins over `pdfReady`. The dialog gets the order
                    // id only when the PDF is ready, and null otherwise.
                    !TextUtils.isEmpty(it.orderNM.statusMessage) -> Observable.just<ToUiEvent>(
                        ShowPdfDialog(
                            it.orderNM.statusLabel,
                            it.orderNM.statusMessage ?: "N/A",
                            if (it.orderNM.pdfReady) it.orderNM.id else null
                        )
                    )

                    // The flag is set synchronously, before the download is subscribed. A second
                    // click that arrives before this download emits is therefore dropped by the
                    // filter above.
                    it.orderNM.pdfReady -> {
                        isDownloadingPdf.set(true)
                        // `startWith` makes the downloading message the first event. After it
                        // comes either `OpenPdfUri` or the error message from `handlePdfError`.
                        pdfDownloadInteractor.downloadOrderPdf(id)
                            .subscribeOn(Schedulers.io())
                            .toObservable()
                            .map<ToUiEvent> {
                                isDownloadingPdf.set(false)
                                OpenPdfUri(it)
                            }
                            .onErrorReturn {
                                isDownloadingPdf.set(false)
                                handlePdfError(it)
                            }
                            .startWith(ShowMessage(R.string.msg_downloading_pdf))
                            .doOnDispose { isDownloadingPdf.set(false) }
                    }

                    else -> Observable.empty()
                }
            }
    }

    private val tryOpenPdf = ObservableTransformer<TryOpenPdf, ToUiEvent> { clicks ->
        clicks.flatMap {
            // A `TryOpenPdf` without an order id emits nothing for that click.
            val orderId = it.orderId ?: return@flatMap Observable.empty()
            // There is no in-progress guard and no downloading message here. Because of `flatMap`,
            // repeated clicks each start their own concurrent download.
            pdfDownloadInteractor.downloadOrderPdf(orderId)
                .subscribeOn(Schedulers.io())
                .toObservable()
                .map<ToUiEvent> { OpenPdfUri(it) }
                .onErrorReturn { handlePdfError(it) }
        }
    }

    /**
     * Only an `HttpException` can surface a server-provided message, read from its error body as
     * `GenericResponseNM` JSON. Any parse exception is caught and becomes null. A null result or a
     * null message falls back to the generic string, as every other error type does.
     */
    internal fun handlePdfError(e: Throwable): ShowMessage {
        return if (e is HttpException) {
            val errorResponse = try {
                GsonInstrumentation.fromJson(
                    Gson(),
                    e.response()?.errorBody()?.string(),
                    GenericResponseNM::class.java
                )
            } catch (ex: Exception) {
                null
            }
            val defaultErrorMessage = resources.getString(R.string.generic_error_message)
            ShowMessage(errorResponse?.message ?: defaultErrorMessage)
        } else {
            ShowMessage(resources.getString(R.string.generic_error_message))
        }
    }

    /**
     * A missing row total is formatted as a price of 0.0 instead of failing the mapping.
     */
    internal fun OrderItemsNM.toDisplayData(): List<OrderItem> =
        this.items.map {
            OrderItem(
                id = it.itemId,
                name = it.name,
                sku = it.sku,
                qty = it.qtyOrdered,
                price = StringUtils.formatPrice(it.rowTotalInclTax ?: 0.0)
            )
        }

    /**
     * `publish` gives both `ofType` branches one shared upstream subscription. The events are
     * subscribed once, and each one is logged once rather than once per branch.
     */
    fun bindOpenPdfClicks(events: Observable<FromUiEvent>): Observable<ToUiEvent> {
        return events.doOnNext { Timber.d("UiEvent: %s", it) }
            .publish { shared ->
                Observable.mergeArray(
                    shared.ofType(OpenPdf::class.java).compose(openPdf),
                    shared.ofType(TryOpenPdf::class.java).compose(tryOpenPdf)
                )
            }
    }
}
