// Stand-in for the Google Places SDK (com.google.android.libraries.places:places, not served by
// Maven Central): the client for suggestions and place details. This stand-in has no place data and no
// Places service behind it: a search gives no suggestions, and a place id cannot be looked up.
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class PlacesClient internal constructor() {

    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
        Tasks.forResult(FindAutocompletePredictionsResponse(emptyList()))

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
        Tasks.forException(
            ApiException(Status(CommonStatusCodes.NETWORK_ERROR, "Places service unreachable: " + request.placeId))
        )
}
