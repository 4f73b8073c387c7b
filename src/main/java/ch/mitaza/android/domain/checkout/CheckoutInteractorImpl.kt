/*
 * Fetches the checkout from the API, saves its cart and any token, keeps the checkout in memory
 * and passes its addresses to the address interactor. Discount and gift changes both go through
 * one discount-code call that carries a code and a gift list. Whichever half is not being changed
 * comes from the kept checkout, so getCheckout must emit before applyDiscount or selectGifts runs.
 */
package ch.mitaza.android.domain.checkout

import ch.mitaza.android.domain.address.CheckoutAddressInteractor
import ch.mitaza.android.domain.cart.CartCache
import ch.mitaza.android.domain.token.TokenInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.CartAndCheckoutApi
import ch.mitaza.android.networking.models.DiscountCodeNM
import ch.mitaza.android.networking.models.GiftNM
import ch.mitaza.android.networking.models.cart.CheckoutAndTokenNM
import ch.mitaza.android.networking.models.cart.CheckoutNM
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CheckoutInteractorImpl(
        private val cartAndCheckoutApi: CartAndCheckoutApi,
        private val cartCache: CartCache,
        private val userInteractor: UserInteractor,
        private val tokenInteractor: TokenInteractor,
        private val checkoutAddressInteractor: CheckoutAddressInteractor
) : CheckoutInteractor {

    /**
     * Set only by getCheckout and null until its first emission.
     */
    private var cachedCheckoutNM: CheckoutNM? = null

    /**
     * Keeps only selected gifts; for example, three available gifts with one selected give a
     * one-element list.
     */
    private fun parseGiftIds(checkoutNM: CheckoutNM): List<DiscountCodeNM.GiftIdNM> {
        return checkoutNM.availableGift.filter { it.isSelected }
                .map { DiscountCodeNM.GiftIdNM(it.id) }
    }

    private fun saveTokenAndExtractCheckout(checkoutNM: CheckoutAndTokenNM): CheckoutAndTokenNM {
        val cart = checkoutNM.checkout.cart
        val token = checkoutNM.token
        cartCache.updateCart(cart)
        // A null token leaves the stored token as it was.
        token?.let { tokenInteractor.setToken(it) }
        return checkoutNM
    }

    /**
     * Sends the new code with the gifts already selected in the kept checkout, so changing the
     * code keeps the gift choice.
     */
    override fun applyDiscount(discountCode: String?) : Observable<String> =
            cartAndCheckoutApi
                    .applyDiscountCode(DiscountCodeNM(discountCode, parseGiftIds(cachedCheckoutNM!!)))
                    .map { it.message }

    override fun getCheckout(): Observable<CheckoutAndTokenNM> {
        return cartAndCheckoutApi.getCheckout()
                .subscribeOn(Schedulers.io())
                .map {
                    // Rebuilds the checkout so its cart carries category names in its products;
                    // token and messages pass through unchanged.
                    CheckoutAndTokenNM(CheckoutNM(
                            it.checkout.cart.copyWithCategoryNameInProducts(),
                            it.checkout.discountCode,
                            it.checkout.aliases,
                            it.checkout.addresses,
                            it.checkout.availableGift),
                            it.token,
                            it.messages)
                }
                .map { saveTokenAndExtractCheckout(it) }
                .doOnNext { cachedCheckoutNM = it.checkout }
                .doOnNext {
                    with(it.checkout) {
                        checkoutAddressInteractor.setCurrentAddresses(shippingAddress, billingAddress, shippingAddress?.driverNote)
                    }
                }
    }

    /**
     * Uses the kept gifts when present; otherwise loads the checkout and takes only its first
     * emission, failing if none arrives.
     */
    override fun getGifts(): Single<List<GiftNM>> =
            cachedCheckoutNM?.let { Single.just(it.availableGift) } ?: getCheckout().firstOrError().map { it.checkout.availableGift }

    /**
     * Keeps the stored discount code while replacing the gift list.
     */
    override fun selectGifts(giftIds: List<DiscountCodeNM.GiftIdNM>): Observable<String> =
            cartAndCheckoutApi
                    .applyDiscountCode(DiscountCodeNM(cachedCheckoutNM!!.discountCode, giftIds))
                    .map { it.message }

}
