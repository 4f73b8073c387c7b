// Stand-in for the Google Places SDK (com.google.android.libraries.places:places, not served by
// Maven Central): SDK set-up and client creation, as PlacesInteractor calls them.
package com.google.android.libraries.places.api

import android.content.Context

import com.google.android.libraries.places.api.net.PlacesClient

object Places {

    @Volatile
    private var apiKey: String? = null

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        require(apiKey.isNotBlank()) { "API key must not be empty" }
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(isInitialized()) { "Places must be initialized first" }
        return PlacesClient()
    }
}
