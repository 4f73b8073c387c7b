// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which no
// registry here serves. Only the members the app calls. The Places service is not reachable: every
// request fails with a network error.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Places needs an API key");
        }
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places is not initialized");
        }
        return new PlacesClient() {
            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                return Tasks.forException(unreachable());
            }

            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
                    FindAutocompletePredictionsRequest request) {
                return Tasks.forException(unreachable());
            }
        };
    }

    private static ApiException unreachable() {
        return new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, "Places service not reachable"));
    }
}
