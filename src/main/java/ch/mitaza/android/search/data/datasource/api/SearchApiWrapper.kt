/*
 * Decorates a SearchApi by forwarding each call unchanged to the wrapped instance, passing any
 * error the returned Single emits to checkSSLPeerUnverifiedException first.
 */
package ch.mitaza.android.search.data.datasource.api

import ch.mitaza.android.networking.api.checkSSLPeerUnverifiedException
import io.reactivex.Single

class SearchApiWrapper(private val searchApi: SearchApi) : SearchApi {

    override fun autocompleteAndSuggestions(query: SearchRequestNM): Single<AutocompleteAndSuggestionsNM> {
        // doOnError only observes the failure, so subscribers still get the error after the check
        // runs.
        return searchApi.autocompleteAndSuggestions(query).doOnError {
            checkSSLPeerUnverifiedException(it)
        }
    }

    override fun search(query: SearchRequestNM): Single<SearchResultNM> {
        return searchApi.search(query).doOnError { checkSSLPeerUnverifiedException(it) }
    }
}
