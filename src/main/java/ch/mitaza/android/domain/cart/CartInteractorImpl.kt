/*
 * Keeps the shopping cart in step with the server: each add, quantity change, removal or refresh
 * goes through the cart API, and the returned cart and optional token are stored in the cart cache
 * and token interactor before the cart is passed on. After each update, the item count is pushed
 * to a count subject. When the cart has items and time left, a timer is started that refreshes the
 * cart and broadcasts "cart_expired_event" when it fires. Starting a new timer clears the previous
 * one, and resetCart cancels the timer and resets both the count and the cache.
 */
package ch.mitaza.android.domain.cart

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import ch.mitaza.android.domain.token.TokenInteractor
import ch.mitaza.android.networking.api.CartAndCheckoutApi
import ch.mitaza.android.networking.models.cart.CartAndTokenNM
import ch.mitaza.android.networking.models.cart.CartNM

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import timber.log.Timber

class CartInteractorImpl(
    private val localBroadcastManager: LocalBroadcastManager,
    private val cartCache: CartCache,
    private val cartAndCheckoutApi: CartAndCheckoutApi,
    private val tokenInteractor: TokenInteractor) : CartInteractor {

    /**
     * Add and refresh requests subscribe on this one-thread scheduler, so those calls run one
     * after another; update and remove calls don't use it.
     */
    private val singleThreadScheduler = Schedulers.from(Executors.newSingleThreadExecutor())
    private lateinit var cartItemsCountSubject: Subject<Int>
    private val disposable = CompositeDisposable()

    init {
        initCartItemsCountSubject()
    }

    private fun initCartItemsCountSubject() {
        // A fresh subject replaces the old one on reset and starts at 0, so subscribers of the old
        // subject get no further counts.
        cartItemsCountSubject = BehaviorSubject.createDefault(0)
        cartCache.reset()
    }

    private fun saveTokenAndExtractCart(cartAndTokenNM: CartAndTokenNM): CartNM {
        val token = cartAndTokenNM.token
        // Callers get the cart as read back from the cache after this update; a null token leaves
        // the stored token unchanged.
        cartCache.updateCart(cartAndTokenNM.cart.copyWithCategoryNameInProducts())
        token?.let { tokenInteractor.setToken(it) }
        return cartCache.cart!!
    }

    override fun getCart(): Observable<CartNM> = cartCache.cartSubject

    override fun addToCart(productId: Long, receiverName: String?, qty: Int): Observable<CartNM> =
        addToCart(productId, -1, -1, qty, receiverName)

    /**
     * Attribute and option ids are sent only when positive, so the -1 from the simpler overload
     * leaves them out; a blank recipient name is also left out. Example: addToCart(5, "", 2) sends
     * only product_id=5 and qty=2.
     */
    private fun addToCart(itemId: Long, attributeId: Long, optionId: Long, qty: Int, recipientName: String?): Observable<CartNM> =
        hashMapOf<String, String>().apply {
            put("product_id", itemId.toString())
            if (attributeId > 0) put("attribute_id", attributeId.toString())
            if (optionId > 0) put("option_id", optionId.toString())
            if (!recipientName.isNullOrBlank()) put("receiver_name", recipientName)
            put("qty", qty.toString())
        }.run {
            cartAndCheckoutApi.addToCart(this)
                .subscribeOn(singleThreadScheduler)
                .map { cartAndTokenNM -> saveTokenAndExtractCart(cartAndTokenNM) }
                .doOnNext { onCartUpdated(it) }
        }

    override fun addToCart(itemId: Long, attributeId: Long, optionId: Long, qty: Int): Observable<CartNM> =
        addToCart(itemId, attributeId, optionId, qty, null)

    override fun updateCart(productId: Long, qty: Int, recipientName: String?): Observable<CartNM> =
            hashMapOf<String, String>().apply {
                put("item_id", productId.toString())
                put("qty", qty.toString())
                // Unlike addToCart, a blank but non-null name is still sent here.
                recipientName?.let { put("receiver_name", it) }
            }.run {
                cartAndCheckoutApi.changeQuantity(this)
                    .map { cartAndTokenNM -> saveTokenAndExtractCart(cartAndTokenNM) }
                    .doOnNext { onCartUpdated(it) }
            }

    override fun removeFromCart(cartItemId: Long): Observable<CartNM> {
        val params: HashMap<String, String> = HashMap()
        params["item_id"] = cartItemId.toString()
        return cartAndCheckoutApi.removeCartItem(params)
            .map { cartAndTokenNM -> saveTokenAndExtractCart(cartAndTokenNM) }
            .doOnNext { onCartUpdated(it) }
    }

    override fun removeFromCart(cartItemIds: List<Long>): Observable<CartNM> {
        val params: HashMap<String, List<String>> = HashMap()
        // All ids go in one request, as a list of strings under a single key.
        params["saleIds"] = cartItemIds.map { it.toString() }
        return cartAndCheckoutApi.removeCartItems(params)
            .map { cartAndTokenNM -> saveTokenAndExtractCart(cartAndTokenNM) }
            .doOnNext { onCartUpdated(it) }
    }

    override fun resetCart() {
        disposable.clear()
        initCartItemsCountSubject()
    }

    private fun onCartUpdated(cart: CartNM?) {
        Timber.d("onCartUpdated($cart)")
        cart?.apply {
            // The timer starts only for a non-empty cart with time left; otherwise a running timer
            // is kept. Example: 90 remaining seconds triggers the refresh after 90 s.
            if (items != null && items.isNotEmpty() && remainingSeconds > 0) {
                Timber.d("onCartUpdated(): Start expiration Observable")
                // Clearing first cancels the previous timer so expirations don't stack.
                disposable.clear()
                // When the timer fires, the cart is refreshed, and the broadcast is sent on the
                // main thread only if that refresh completes; an error is logged instead.
                disposable.add(Observable.timer(remainingSeconds, TimeUnit.SECONDS)
                    .doOnNext { Timber.d("Cart EXPIRED!") }
                    .flatMapCompletable { refreshCart() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ localBroadcastManager.sendBroadcast(Intent("cart_expired_event")) }, { Timber.e(it) })
                )
            }
        }
        // A null cart or missing item list posts -1, not 0.
        cartItemsCountSubject.onNext(cart.countCartItems())
    }

    override fun refreshCart(): Completable {
        Timber.d("refreshCart()")
        // The cart update runs on success, and the value is then dropped, leaving only completion
        // or error for the caller.
        return cartAndCheckoutApi.getCart()
            .subscribeOn(singleThreadScheduler)
            .map { cartAndTokenNM -> saveTokenAndExtractCart(cartAndTokenNM) }
            .doOnSuccess { onCartUpdated(it) }
            .ignoreElement()
    }

    companion object {
        // Sums the item quantities; -1 when there is no cart or no item list.
        fun CartNM?.countCartItems(): Int {
            val items = this?.items ?: return -1
            var sum = 0
            // The third component of each item is summed as its quantity, so quantities 2 and 3
            // give 5.
            items.forEach { (_, _, qty) -> sum = sum.plus(qty) }
            return sum
        }
    }
}
