/*
 * Declares the Retrofit endpoints for the signed-in user's account: profile, account deletion,
 * password and email, gifts, orders, returns, saved addresses, saved cards and the contact form.
 * Retrofit generates the implementation, and each method issues one HTTP request. The RxJava
 * return type decides delivery: Single for exactly one result, Maybe for at most one, Completable
 * when only success or failure matters. Relative paths resolve against the base URL the Retrofit
 * instance is built with.
 */
package ch.mitaza.android.networking.api;

import ch.mitaza.android.networking.models.account.AccountGiftsResponseNM;
import ch.mitaza.android.networking.models.account.CardAliasesNM;
import ch.mitaza.android.networking.models.account.ChangeEmailRequestNM;
import ch.mitaza.android.networking.models.account.ChangePasswordBodyNM;
import ch.mitaza.android.networking.models.account.ContactRequestNM;
import ch.mitaza.android.networking.models.account.ContactResponse;
import ch.mitaza.android.networking.models.account.DeleteCardAliasNM;
import ch.mitaza.android.networking.models.account.OrderItemsNM;
import ch.mitaza.android.networking.models.account.OrderNM;
import ch.mitaza.android.networking.models.account.OrdersResponseNM;
import ch.mitaza.android.networking.models.account.ReturnBodyNM;
import ch.mitaza.android.networking.models.account.ReturnResponseNM;
import ch.mitaza.android.networking.models.account.ReturnsNM;
import ch.mitaza.android.networking.models.account.UserNM;
import ch.mitaza.android.networking.models.address.AddressAndTokenNM;
import ch.mitaza.android.networking.models.address.AddressListNM;
import ch.mitaza.android.networking.models.address.AddressNM;

import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccountApi {

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v3/user")
    Single<UserNM> getUser();

    /**
     * Takes a raw JSON object, so the caller decides which user fields are sent.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("v3/user")
    Single<UserNM> updateUser(@Body JsonObject body);

    /**
     * Posts no body, and the reply is returned unparsed as a raw body.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v3/user/deletion-request")
    Single<ResponseBody> deleteAccount();

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PATCH("v3/user/password")
    Single<UserNM> changePassword(@Body ChangePasswordBodyNM body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PATCH("v3/user/email")
    Single<UserNM> changeEmailAddress(@Body ChangeEmailRequestNM body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v1.1/gifts")
    Single<AccountGiftsResponseNM> getGifts();

    /**
     * orderType=orders is fixed in the path, and Retrofit appends the query parameters after it.
     * Each saleType entry becomes its own repeated parameter, and a null page or pageSize is left
     * out of the URL.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v3/user/orders?orderType=orders")
    Single<OrdersResponseNM> getOrders(
            @Query("saleType[]") List<String> saleType,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    /**
     * The caller supplies orderType, and the primitive page and pageSize are always sent.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v3/user/orders")
    Single<OrdersResponseNM> getArchivedOrders(@Query("orderType") String orderType,
                                               @Query("page") int page,
                                               @Query("pageSize") int pageSize
    );

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v3/user/orders/{orderId}")
    Single<OrderNM> getOrder(@Path("orderId") String id);

    /**
     * Both ids fill path segments, and Retrofit URL-encodes each value before inserting it.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v3/user/orders/{orderId}/returns/{rmaId}")
    Maybe<ReturnsNM> getReturn(@Path("orderId") String id, @Path("rmaId") String rmaId);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v3/user/orders/returns")
    Maybe<ReturnsNM> getReturns();

    /**
     * Declares no Accept or Content-Type header, unlike the other methods in this interface.
     */
    @GET("v3/user/orders/{orderId}/items")
    Single<OrderItemsNM> getOrderItems(@Path("orderId") String orderId);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v3/user/orders/{orderId}/returns")
    Maybe<ReturnResponseNM> returnItems(@Path("orderId") String orderId, @Body ReturnBodyNM returnBodyNM);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v3/user/addresses/")
    Single<AddressAndTokenNM> createAccountAddress(@Body AddressNM addressNM);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v3/user/addresses")
    Single<AddressListNM> getAccountAddresses();

    /**
     * Updates the address with this id, using the same AddressNM body shape that creation uses.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("v3/user/addresses/{addressId}")
    Single<AddressAndTokenNM> setAccountAddress(@Path("addressId") long addressId, @Body AddressNM addressNM);

    /**
     * Reports only success or failure; no response body is read.
     */
    @DELETE("v3/user/addresses/{addressId}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Completable deleteAccountAddress(@Path("addressId") long addressId);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("v3/user/credit-cards")
    Maybe<CardAliasesNM> getCardAliases();

    @HTTP(method = "DELETE", path = "v3/user/credit-cards", hasBody = true)
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Completable deleteCardAliases(@Body DeleteCardAliasNM deleteCardAlias);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v3/user/contact")
    Single<ContactResponse> sendContactForm(@Body ContactRequestNM request);
}
