/*
 * Fetches one Prismic document by query and language, typed through the caller's TypeToken.
 */
package ch.mitaza.android.networking.prismic;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;

@SuppressWarnings("UnusedReturnValue")
public interface PrismicDataApi {

    <T> Single<T> getDocument(String query, String lang, TypeToken<T> type);

}
