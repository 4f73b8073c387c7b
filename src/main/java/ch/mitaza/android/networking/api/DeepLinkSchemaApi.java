package ch.mitaza.android.networking.api;

import ch.mitaza.android.networking.models.Pattern;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * The website's link patterns (which web path opens which screen). Served by the website host, not
 * the API host.
 */
public interface DeepLinkSchemaApi {

    @Headers("Accept: application/json")
    @GET("deeplink-schema.json")
    Single<List<Pattern>> getDeepLinkSchema();
}
