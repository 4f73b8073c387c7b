/*
 * Wraps the Google Places SDK in RxJava Singles that suggest Swiss addresses and turn a chosen
 * suggestion into a SelectedPlace. Call init first, since it sets placesClient, and every request
 * reads that lateinit field. getPredictions starts a new autocomplete session token, and the later
 * detail fetch reuses it, so getSelectedPlace relies on a prior getPredictions call. Each Single
 * emits from the Task's success listener and fails from its failure listener.
 */
package ch.mitaza.android.domain

import android.content.Context

import ch.mitaza.android.domain.address.SelectedPlace

import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

import io.reactivex.Single

import timber.log.Timber

class PlacesInteractor(private val apiKey: String, private val appContext: Context) {

    /**
     * One token is shared by the autocomplete and fetch requests. The request lambdas read it when
     * subscribed, not when the Single is built, so a newer getPredictions call changes the token
     * an older, unsubscribed Single will use.
     */
    private lateinit var token: AutocompleteSessionToken

    private lateinit var placesClient: PlacesClient

    data class Prediction(val placeId: String, private val fullText: String?, val primaryText: String?, val secondaryText: String?)

    private fun getPlaceDetails(placeId: String): Single<Place> {
        return Single.create { eventEmitter ->
            val placeFields = listOf(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS)
            val request =
                FetchPlaceRequest.builder(
                    placeId,
                    placeFields
                ).setSessionToken(
                    token
                ).build()
            // The requested fields decide what getSelectedPlace can read; any field left out comes
            // back null there.
            placesClient.fetchPlace(request).addOnSuccessListener { response ->
                eventEmitter.onSuccess(response.place)
            }.addOnFailureListener { exception ->
                if (exception is ApiException) {
                    // An ApiException is replaced by a plain Throwable that carries only its
                    // status code, so subscribers cannot check for the ApiException type.
                    eventEmitter.onError(Throwable("StatusCode; ${exception.statusCode}"))
                } else {
                    eventEmitter.onError(exception)
                }
            }
        }
    }

    fun getPredictions(query: String): Single<List<Prediction>> {
        // The token is replaced when the method is called, before anyone subscribes, so each query
        // opens a new session.
        token = AutocompleteSessionToken.newInstance()
        return Single.create { eventEmitter ->
            val request =
                FindAutocompletePredictionsRequest.builder()
                    .setCountry("ch")
                    .setSessionToken(token)
                    .setQuery(query)
                    .build()
            // The list is built once per subscription and emitted whole after all predictions are
            // added.
            val retVal = ArrayList<Prediction>()
            placesClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
                for (prediction in response.autocompletePredictions) {
                    retVal.add(
                        Prediction(
                            placeId = prediction.placeId,
                            fullText = prediction.getFullText(null).toString(),
                            primaryText = prediction.getPrimaryText(null).toString(),
                            secondaryText = prediction.getSecondaryText(null).toString()
                        )
                    )
                    Timber.i(prediction.placeId)
                    Timber.i(prediction.getPrimaryText(null).toString())
                }

                eventEmitter.onSuccess(retVal)
            }.addOnFailureListener { exception: Exception? ->
                if (exception is ApiException) {
                    // ApiException failures are logged with their status code, then passed on
                    // unchanged like any other exception.
                    Timber.e("Place not found: %s", exception.statusCode)
                }
                exception?.let {
                    eventEmitter.onError(it)
                }
            }
        }
    }

    fun getSelectedPlace(placeId: String): Single<SelectedPlace> {
        return getPlaceDetails(placeId).map { place ->
            val address = place.address
            // The street is the part of the address before the first comma, or the whole address without one
            val street = address?.substringBefore(',')
            // The city is the name of the first address component typed "locality", or "N/A" when
            // there is none or the components are null.
            val city = place.addressComponents
                ?.asList()?.firstOrNull { it.types.contains("locality") }?.name ?: "N/A"
            // Missing coordinates become 0.0, which looks the same as a real zero latitude or
            // longitude.
            val latitude = place.latLng?.latitude ?: 0.0
            val longitude = place.latLng?.longitude ?: 0.0
            val zip = place.addressComponents
                ?.asList()?.firstOrNull { it.types.contains("postal_code") }?.name ?: "N/A"
            SelectedPlace(
                id = null,
                placeId = placeId,
                fullAddress = address,
                streetAddress = street,
                city = city,
                cityId = null,
                previewMessage = null,
                lat = latitude,
                lng = longitude,
                postalCode = zip
            )
        }
    }

    fun init() {
        // The SDK is initialized only once per process, but a new client replaces placesClient on
        // every call.
        if (!Places.isInitialized())
            Places.initialize(appContext, apiKey)
        placesClient = Places.createClient(appContext)
    }
}
