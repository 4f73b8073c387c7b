/*
 * Retrofit calls that report interest in a brand or product, each a POST whose data all travel as
 * query parameters and whose answer is only success or failure. Every call carries key and
 * domainId first.
 */
package ch.mitaza.android.networking.synapse;

import io.reactivex.Completable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Interest signals (a customer looked at a brand or product). The Retrofit of this API has no
 * converter, so every argument is a plain query value.
 */
public interface SynapseApi {

    /**
     * Collection and brand pair, without a product; a null argument leaves its parameter out of
     * the URL.
     */
    @POST("v1/interest/collection-brand")
    Completable notifyCollectionBrandInterest(@Query("key") String key,
                                              @Query("domainId") String domainId,
                                              @Query("collectionId") String collectionId,
                                              @Query("brandId") String brandId);

    /**
     * Product and brand pair, without a collection.
     */
    @POST("v1/interest/product-brand")
    Completable notifyProductBrandInterest(@Query("key") String key,
                                           @Query("domainId") String domainId,
                                           @Query("productId") String productId,
                                           @Query("brandId") String brandId);

    /**
     * The only call that sends product, collection and brand together.
     */
    @POST("v1/interest/product")
    Completable notifyProductInterest(@Query("key") String key,
                                      @Query("domainId") String domainId,
                                      @Query("productId") String productId,
                                      @Query("collectionId") String collectionId,
                                      @Query("brandId") String brandId);
}
