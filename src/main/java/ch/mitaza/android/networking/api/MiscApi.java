package ch.mitaza.android.networking.api;

import ch.mitaza.android.networking.models.FaqNM;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * Help texts: the questions and answers, and any HTML page named by its URL.
 */
public interface MiscApi {

    @Headers("Accept: application/json")
    @GET("v3/faq")
    Single<FaqNM> getFaq();

    /**
     * The URL may be absolute or relative to the API base; the body is the raw page.
     */
    @GET
    Observable<ResponseBody> getHtmlString(@Url String requestUrl);
}
