// Stand-in for the Google Places SDK (com.google.android.libraries.places:places, not served by
// Maven Central): a request for address suggestions.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken

class FindAutocompletePredictionsRequest private constructor(
    val query: String?,
    val country: String?,
    val sessionToken: AutocompleteSessionToken?,
) {
    class Builder internal constructor() {
        private var query: String? = null
        private var country: String? = null
        private var sessionToken: AutocompleteSessionToken? = null

        fun setQuery(query: String?): Builder {
            this.query = query
            return this
        }

        fun setCountry(country: String?): Builder {
            this.country = country
            return this
        }

        fun setSessionToken(sessionToken: AutocompleteSessionToken?): Builder {
            this.sessionToken = sessionToken
            return this
        }

        fun build(): FindAutocompletePredictionsRequest = FindAutocompletePredictionsRequest(query, country, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)
