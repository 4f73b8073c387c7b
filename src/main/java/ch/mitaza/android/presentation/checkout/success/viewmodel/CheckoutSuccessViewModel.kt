/*
 * Builds the data shown on the checkout-success screen. The public successData stream first sends
 * the quote id to the checkout-success endpoint as a {"cart":{"id":...}} body. If the response
 * includes a cart, the stream reports the purchase to analytics and maps that cart for display. If
 * there is no cart, or the call fails, it waits three seconds and then loads the last ordered
 * cart. Both paths use the same private cart-mapping extensions, and showLoading is cleared once
 * the stream terminates or is disposed.
 */
package ch.mitaza.android.presentation.checkout.success.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import ch.mitaza.android.analyticsTracker.AnalyticsConstants
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.analyticsTracker.toATItems
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.CartAndCheckoutApi
import ch.mitaza.android.networking.models.cart.CartNM
import ch.mitaza.android.networking.models.cart.savedAmount
import ch.mitaza.android.presentation.checkout.success.data.CheckoutSuccessData
import ch.mitaza.android.presentation.customviews.GiftEarnedView
import ch.mitaza.android.presentation.customviews.checkoutitems.data.CheckoutItem
import ch.mitaza.android.presentation.customviews.checkoutitems.data.CheckoutItemsDisplayData
import ch.mitaza.android.util.StringUtils

import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CheckoutSuccessViewModel(
    private val cartAndCheckoutApi: CartAndCheckoutApi,
    val analyticsTracker: AnalyticsTracker,
    val userInteractor: UserInteractor,
    val languageInteractor: LanguageInteractor,
    val transactionId: String?,
    val quoteId: String?,
    val discountCode: String?
) : ViewModel() {
    /**
     * Starts true and is only set false in the doFinally of successData, so the spinner stays
     * until that stream has been subscribed and has finished.
     */
    val showLoading: MutableState<Boolean> = mutableStateOf(true)

    // Fallback: the last ordered cart, used when the checkout notification gives no cart
    private val checkoutSuccessData: Single<CheckoutSuccessData> = cartAndCheckoutApi.getLastOrderedCart(quoteId)
        .map {
            // Unlike the main path, this mapping neither tracks the purchase nor calls
            // copyWithCategoryNameInProducts; it is only subscribed when the fallback runs.
            it.cart.let { cartNM ->
                CheckoutSuccessData(
                    transactionId ?: "",
                    "CHF " + StringUtils.formatPrice(cartNM.total),
                    "CHF " + StringUtils.formatPrice(cartNM.savedAmount()),
                    cartNM.parseGiftEarned(),
                    cartNM.parseCheckoutItemsData()
                )
            }
        }

    /**
     * Wraps the quote id as {"cart":{"id":quoteId}}, sending "N/A" when quoteId is null.
     */
    private val cartId = JsonObject().also {
        it.addProperty("id", quoteId ?: "N/A")
    }.let {
        JsonObject().also { id ->
            id.add("cart", it)
        }
    }

    /**
     * Nothing runs until this is subscribed, and each subscription repeats the network call and
     * any tracking. The work runs on the io scheduler and results arrive on the main thread.
     */
    val successData: Maybe<CheckoutSuccessData> = cartAndCheckoutApi.notifyCheckoutSuccess(cartId)
        .flatMap {
            it.cart?.let { cartNM ->
                val updatedCart = cartNM.copyWithCategoryNameInProducts()
                // The purchase is tracked only when both a response cart and quoteId exist. The
                // third amount is a fixed 0.0, shipping falls back to 0.0 when absent, and the
                // language code is mapped to the analytics enum.
                quoteId?.let { quoteId ->
                    analyticsTracker.trackPurchase(
                        quoteId,
                        updatedCart.total.toDouble(),
                        0.0,
                        updatedCart.extraInfo
                            ?.shippingCosts
                            ?.toDouble() ?: 0.0,
                        discountCode,
                        updatedCart.categories?.toATItems() ?: ArrayList(),
                        userInteractor.userId,
                        AnalyticsConstants.mapLanguageCodeToEnum(
                            languageInteractor
                                .appLanguage
                                .language
                        )
                    )
                }
                CheckoutSuccessData(
                    transactionId ?: "",
                    "CHF " + StringUtils.formatPrice(updatedCart.total),
                    "CHF " + StringUtils.formatPrice(updatedCart.savedAmount()),
                    updatedCart.parseGiftEarned(),
                    updatedCart.parseCheckoutItemsData()
                ).let { Single.just(it) }
            } ?: Completable.timer(3L, TimeUnit.SECONDS)
                .andThen(checkoutSuccessData)
        }.onErrorResumeNext(Function<Throwable, Single<CheckoutSuccessData>> {
            // Any error from the notify call or from mapping (for example a failing !! in
            // parseCheckoutItemsData) lands here. If the delayed fallback also fails,
            // onErrorComplete turns the error into an empty completion, so subscribers see no item
            // rather than an error.
            Completable.timer(3L, TimeUnit.SECONDS)
                .andThen(checkoutSuccessData)
        }).toMaybe()
        .onErrorComplete()
        .doFinally { showLoading.value = false }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Flattens the cart into one list: categories are ordered by saleType, and each contributes a
     * header followed by its items. Both categories and every item's product must be non-null, or
     * the !! throws.
     */
    private fun CartNM.parseCheckoutItemsData(): CheckoutItemsDisplayData =
        ArrayList<CheckoutItem>()
            .also { checkoutItems ->
                categories
                    ?.sortedBy { it.saleType }!!
                    .forEach { cartCategoryNM ->

                        checkoutItems.add(
                            CheckoutItem.CategoryHeader(
                                cartCategoryNM.id,
                                cartCategoryNM.saleType,
                                cartCategoryNM.name,
                                false,
                                cartCategoryNM.minimumBasketAmountMessage
                            )
                        )

                        cartCategoryNM.items.forEach { cartItemNM ->
                            val product = cartItemNM.product!!
                            val selectedOption = cartItemNM.selectedOption

                            // Line totals scale by quantity. For example, a price of 12.5 with an
                            // anchor of 15 and qty 2 gives price 25 and anchorPrice 30; these
                            // differ and 30 > 0, so diffInPrice is the formatted 30. An anchor of
                            // 0 gives null.
                            val price =
                                product.price * cartItemNM.qty
                            val anchorPrice =
                                product.anchorPrice * cartItemNM.qty
                            val diffInPrice =
                                if (anchorPrice != price && anchorPrice > 0)
                                    StringUtils.formatPrice(anchorPrice) else null

                            // The option name is passed only when an option exists and it is not a
                            // unique size. A zero total sets the boolean flag. Product delivery
                            // info falls back to the category's delivery date.
                            checkoutItems.add(
                                CheckoutItem.Regular(
                                    cartItemNM.id,
                                    product.images?.firstOrNull(),
                                    product.title,
                                    if (selectedOption == null || selectedOption.isUniqueSize) null
                                    else selectedOption.name,
                                    cartItemNM.qty,
                                    diffInPrice,
                                    StringUtils.formatPrice(price),
                                    cartItemNM.giftReceiverName,
                                    price == 0F,
                                    product.deliveryInfo ?: cartCategoryNM.deliveryDate
                                )
                            )
                        }
                    }
            }.let {
                // The count is the cart's own totalItems, not the size of the built list, which
                // also holds headers.
                CheckoutItemsDisplayData(it, totalItems)
            }

    private fun CartNM.parseGiftEarned(): GiftEarnedView.Data? =
        messages
            ?.giftEarned
            ?.let { giftEarnedNM ->
                giftEarnedNM.cart
                    ?.takeIf {
                        // Data is produced only when the gift-earned cart label is non-blank, yet
                        // its texts come from the success label, the success subLabel and the
                        // value. Otherwise the result is null.
                        !it.label.isNullOrBlank()
                    }
                    ?.let {
                        GiftEarnedView.Data(
                            giftEarnedNM.success?.label,
                            giftEarnedNM.success?.subLabel,
                            giftEarnedNM.value
                        )
                    }
            }
}
