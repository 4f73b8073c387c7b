/*
 * Turns the raw document call into a typed value by parsing the data element of the first result
 * with Gson into the type named by the caller's token.
 */
package ch.mitaza.android.networking.prismic

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Single

class PrismicDataApiImpl(
    private val prismicDataApiInternal: PrismicDataApiInternal
) : PrismicDataApi {

    private val gson = Gson()

    override fun <T> getDocument(query: String, language: String, typeToken: TypeToken<T>): Single<T> {
        val prismicData = prismicDataApiInternal.getDocument(query, language)
        return prismicData.map {
            // If results is empty, index 0 throws inside map, so the Single signals an error
            // instead of emitting a value.
            gson.fromJson(it.results[0].data, typeToken)
        }
    }

}
