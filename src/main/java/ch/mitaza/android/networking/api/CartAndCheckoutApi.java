/*
 * Declares the Retrofit endpoints for the shopping cart under v4/cart and for checkout under
 * v5/checkout: cart contents and changes, addresses, zip codes, discount codes, payment
 * preparation and completion. Most cart changes go to the same v4/cart path, differ only by verb
 * and body, and are parsed as CartAndTokenNM. Overloaded method names pick different endpoints
 * purely by argument type, so the static type of the body decides which request is sent.
 */
package ch.mitaza.android.networking.api;

import ch.mitaza.android.domain.payment.AvailablePaymentMethodsNM;
import ch.mitaza.android.networking.models.DiscountCodeNM;
import ch.mitaza.android.networking.models.GenericResponseNM;
import ch.mitaza.android.networking.models.PaymentRequestNM;
import ch.mitaza.android.networking.models.PaymentResponseNM;
import ch.mitaza.android.networking.models.ZipCodesNM;
import ch.mitaza.android.networking.models.account.CheckoutSuccessNM;
import ch.mitaza.android.networking.models.address.AddressAndTokenNM;
import ch.mitaza.android.networking.models.address.AddressListNM;
import ch.mitaza.android.networking.models.address.AddressNM;
import ch.mitaza.android.networking.models.address.UpdateAddressesRequestNM;
import ch.mitaza.android.networking.models.cart.AddToCartOnceNM;
import ch.mitaza.android.networking.models.cart.CartAndTokenNM;
import ch.mitaza.android.networking.models.cart.CheckoutAndTokenNM;
import ch.mitaza.android.networking.models.cart.MessageAndTokenNM;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface CartAndCheckoutApi {

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v4/cart")
    Single<CartAndTokenNM> getCart();

    /**
     * A Map body goes to v4/cart. The JsonObject overload below posts to v4/cart/multiple instead
     * and parses a MessageAndTokenNM.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v4/cart")
    Observable<CartAndTokenNM> addToCart(@Body Map<String, String> body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v4/cart")
    Observable<CartAndTokenNM> addToCartOnce(@Body AddToCartOnceNM body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v4/cart/multiple")
    Observable<MessageAndTokenNM> addToCart(@Body JsonObject body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @HTTP(method = "DELETE", path = "v4/cart", hasBody = true)
    Observable<CartAndTokenNM> removeCartItem(@Body Map<String, String> body);

    /**
     * Uses the same endpoint as removeCartItem, but each key maps to a list of values.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @HTTP(method = "DELETE", path = "v4/cart", hasBody = true)
    Observable<CartAndTokenNM> removeCartItems(@Body Map<String, List<String>> body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("v4/cart")
    Observable<CartAndTokenNM> changeQuantity(@Body Map<String, String> body);

    /**
     * type=last_ordered is fixed in the path. id is appended as a query parameter and left out
     * when null.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v4/cart?type=last_ordered")
    Single<CartAndTokenNM> getLastOrderedCart(@Query("id") String id);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment the base URL has, unlike the relative paths elsewhere in this interface.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("/v5/checkout/available-payment-methods")
    Single<AvailablePaymentMethodsNM> checkAvailablePaymentMethods();

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v5/checkout")
    Observable<CheckoutAndTokenNM> getCheckout();

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v5/checkout")
    Observable<CheckoutAndTokenNM> updateCheckoutAddresses(@Body UpdateAddressesRequestNM data);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v5/checkout/addresses")
    Single<AddressListNM> getCheckoutAddresses();

    /**
     * Shipping and billing each use POST to create and PUT to set an address, all with the same
     * AddressNM body.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v5/checkout/addresses/shipping")
    Single<AddressAndTokenNM> createShippingAddress(@Body AddressNM addressNM);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("v5/checkout/addresses/shipping")
    Single<AddressAndTokenNM> setShippingAddress(@Body AddressNM addressNM);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v5/checkout/addresses/billing")
    Single<AddressAndTokenNM> createBillingAddress(@Body AddressNM addressNM);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("v5/checkout/addresses/billing")
    Single<AddressAndTokenNM> setBillingAddress(@Body AddressNM addressNM);

    @GET("v5/checkout/zipcodes")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Observable<ZipCodesNM> getZipCodes();

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v5/checkout/discount-codes")
    Observable<GenericResponseNM> applyDiscountCode(@Body DiscountCodeNM body);

    /**
     * Adds an integration-type header on top of the JSON headers; it is the only method here with
     * an extra header.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json", "x-datatrans-integration-type: light"})
    @POST("v5/checkout/payment/prepare")
    Observable<PaymentResponseNM> getPaymentParams(@Body PaymentRequestNM body);

    /**
     * Posts no body, and the reply stays a raw ResponseBody.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v5/checkout/payment/credits")
    Observable<ResponseBody> payWithCredits();

    /**
     * Takes raw JSON, so the caller builds the payload.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v5/checkout/success")
    Single<CheckoutSuccessNM> notifyCheckoutSuccess(@Body JsonObject body);
}
