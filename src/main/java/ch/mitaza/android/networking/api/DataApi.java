/*
 * Declares the read-only catalogue endpoints for channels, categories and products, each asking
 * only for a JSON reply without declaring a Content-Type.
 */
package ch.mitaza.android.networking.api;

import ch.mitaza.android.networking.models.data.CategoryFullNM;
import ch.mitaza.android.networking.models.data.ChannelFullNM;
import ch.mitaza.android.networking.models.data.ProductNM;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DataApi {
    /**
     * channel fills the path segment, and a null selectedSale is left out of the query string.
     */
    @Headers("Accept: application/json")
    @GET("v4/channels/{channel}")
    Observable<ChannelFullNM> getChannel(@Path("channel") String channel, @Query("selectedSale") String selectedSale);

    @Headers("Accept: application/json")
    @GET("v4/channels/city/{channel}")
    Observable<ChannelFullNM> getCityChannel(@Path("channel") String channel, @Query("selectedSale") String selectedSale);

    @Headers("Accept: application/json")
    @GET("v4/categories/{categoryId}")
    Single<CategoryFullNM> getCategory(@Path("categoryId") long categoryId);

    /**
     * pageSize=0 is fixed in the path. It calls the same category path as getCategory, but returns
     * an Observable.
     */
    @Headers("Accept: application/json")
    @GET("v4/categories/{categoryId}?pageSize=0")
    Observable<CategoryFullNM> getCategorySaleType(@Path("categoryId") long categoryId);

    @Headers("Accept: application/json")
    @GET("v4/products/{productId}")
    Observable<ProductNM> getProduct(@Path("productId") long productId);
}
