/*
 * Requests reference data with platform=android fixed in the path, plus the app version and the
 * tablet flag, which is sent as true or false.
 */
package ch.mitaza.android.networking.api;

import ch.mitaza.android.networking.models.ReferenceDataNM;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface RDApi {
    @Headers("Accept: application/json")
    @GET("v4/reference-data/?platform=android")
    Observable<ReferenceDataNM> getReferenceData(
            @Query("version") String appVersion,
            @Query("tablet") boolean isTablet
    );
}
