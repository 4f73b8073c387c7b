/*
 * Sends a GET to v5/session with the token as a query parameter and returns the reply unparsed.
 */
package ch.mitaza.android.networking.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface TokenApi {

    @Headers("Accept: application/json")
    @GET("v5/session")
    Observable<ResponseBody> refreshToken(@Query("token") String token);
}
