/*
 * Wraps a CartAndCheckoutApi and implements the same interface, so callers can use it in place of
 * the inner API. Each method forwards its arguments unchanged to the matching call on the wrapped
 * instance. It then attaches a doOnError hook that passes any error to
 * checkSSLPeerUnverifiedException. The wrapper keeps no state beyond the delegate and changes
 * neither the success values nor the Single or Observable type.
 */
package ch.mitaza.android.networking.api

import ch.mitaza.android.domain.payment.AvailablePaymentMethodsNM
import ch.mitaza.android.networking.models.DiscountCodeNM
import ch.mitaza.android.networking.models.GenericResponseNM
import ch.mitaza.android.networking.models.PaymentRequestNM
import ch.mitaza.android.networking.models.PaymentResponseNM
import ch.mitaza.android.networking.models.ZipCodesNM
import ch.mitaza.android.networking.models.account.CheckoutSuccessNM
import ch.mitaza.android.networking.models.address.AddressAndTokenNM
import ch.mitaza.android.networking.models.address.AddressListNM
import ch.mitaza.android.networking.models.address.AddressNM
import ch.mitaza.android.networking.models.address.UpdateAddressesRequestNM
import ch.mitaza.android.networking.models.cart.AddToCartOnceNM
import ch.mitaza.android.networking.models.cart.CartAndTokenNM
import ch.mitaza.android.networking.models.cart.CheckoutAndTokenNM
import ch.mitaza.android.networking.models.cart.MessageAndTokenNM

import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.ResponseBody

/**
 * Because this class both holds and implements CartAndCheckoutApi, a new method on the interface
 * needs a matching override here. That override should forward to the delegate and keep the same
 * doOnError hook, or its errors will bypass the check.
 */
class CartAndCheckoutApiWrapper(private val cartAndCheckoutApi: CartAndCheckoutApi) : CartAndCheckoutApi {

    /**
     * doOnError only adds a side effect: the callback runs when the source signals an error, and
     * the same throwable still reaches the subscriber. Nothing runs until the returned Single is
     * subscribed.
     */
    override fun getCart(): Single<CartAndTokenNM> {
        return cartAndCheckoutApi.getCart()
        .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    /**
     * This is the first of two addToCart overloads. This one takes a nullable map of parameters
     * and yields a CartAndTokenNM; the JsonObject overload at the end yields a MessageAndTokenNM
     * instead.
     */
    override fun addToCart(params: Map<String, String>?): Observable<CartAndTokenNM> {
        return cartAndCheckoutApi.addToCart(params)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun addToCartOnce(body: AddToCartOnceNM): Observable<CartAndTokenNM> {
        return cartAndCheckoutApi.addToCartOnce(body)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun changeQuantity(params: Map<String, String>?): Observable<CartAndTokenNM> {
        return cartAndCheckoutApi.changeQuantity(params)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun removeCartItem(params: Map<String, String>?): Observable<CartAndTokenNM> {
        return cartAndCheckoutApi.removeCartItem(params)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    /**
     * The map values are lists of nullable strings, and they are passed through as is. Any
     * filtering of null ids is left to the delegate.
     */
    override fun removeCartItems(cartItemId: Map<String, List<String?>>): Observable<CartAndTokenNM> {
        return cartAndCheckoutApi.removeCartItems(cartItemId)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun getZipCodes(): Observable<ZipCodesNM> {
        return cartAndCheckoutApi.getZipCodes()
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    /**
     * A null address is forwarded without a check, so how a missing body is handled depends
     * entirely on the wrapped API.
     */
    override fun setShippingAddress(addressNM: AddressNM?): Single<AddressAndTokenNM> {
        return cartAndCheckoutApi.setShippingAddress(addressNM)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun setBillingAddress(addressNM: AddressNM?): Single<AddressAndTokenNM> {
        return cartAndCheckoutApi.setBillingAddress(addressNM)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun getCheckoutAddresses(): Single<AddressListNM> {
        return cartAndCheckoutApi.getCheckoutAddresses()
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun createShippingAddress(addressNM: AddressNM?): Single<AddressAndTokenNM> {
        return cartAndCheckoutApi.createShippingAddress(addressNM)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun createBillingAddress(addressNM: AddressNM?): Single<AddressAndTokenNM> {
        return cartAndCheckoutApi.createBillingAddress(addressNM)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun checkAvailablePaymentMethods(): Single<AvailablePaymentMethodsNM> {
        return cartAndCheckoutApi.checkAvailablePaymentMethods()
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    /**
     * Observable results keep their original emission behaviour. The hook fires once if the stream
     * ends in an error, and each value emitted before that still reaches the subscriber.
     */
    override fun getCheckout(): Observable<CheckoutAndTokenNM> {
        return cartAndCheckoutApi.getCheckout()
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun updateCheckoutAddresses(updateAddressesRequestNM: UpdateAddressesRequestNM?): Observable<CheckoutAndTokenNM> {
        return cartAndCheckoutApi.updateCheckoutAddresses(updateAddressesRequestNM)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun getPaymentParams(paymentRequestNM: PaymentRequestNM?): Observable<PaymentResponseNM> {
        return cartAndCheckoutApi.getPaymentParams(paymentRequestNM)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    /**
     * This returns the raw ResponseBody rather than a parsed model, so the caller must read the
     * body and close it.
     */
    override fun payWithCredits(): Observable<ResponseBody> {
        return cartAndCheckoutApi.payWithCredits()
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun getLastOrderedCart(cartId: String?): Single<CartAndTokenNM> {
        return cartAndCheckoutApi.getLastOrderedCart(cartId)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    /**
     * Although the parameter is named cartId, it is a whole JsonObject and is forwarded unchanged
     * as the request body.
     */
    override fun notifyCheckoutSuccess(cartId: JsonObject): Single<CheckoutSuccessNM> {
        return cartAndCheckoutApi.notifyCheckoutSuccess(cartId)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    override fun applyDiscountCode(discountCodeNM: DiscountCodeNM?): Observable<GenericResponseNM> {
        return cartAndCheckoutApi.applyDiscountCode(discountCodeNM)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

    /**
     * Kotlin resolves this overload over the map-based addToCart by the static argument type. A
     * null literal needs a cast to JsonObject? to reach this version.
     */
    override fun addToCart(body: JsonObject?): Observable<MessageAndTokenNM> {
        return cartAndCheckoutApi.addToCart(body)
                .doOnError { checkSSLPeerUnverifiedException(it) }
    }

}
