package ch.mitaza.android.networking.ato;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Account take-over protection: the devices that signed in to the account, and the one-time code.
 */
public interface ATOApi {

    @Headers("Accept: application/json")
    @GET("v1/ato/devices")
    Single<DevicesNM> getDevices();

    @Headers("Accept: application/json")
    @POST("v1/ato/devices/{deviceToken}/approve")
    Single<DeviceNM> approveDevice(@Path("deviceToken") String deviceToken);

    @Headers("Accept: application/json")
    @POST("v1/ato/devices/{deviceToken}/report")
    Single<DeviceNM> reportDevice(@Path("deviceToken") String deviceToken);

    /**
     * Sends the one-time code again; params name the sign-in (email, or provider and its token).
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v1/ato/otp/resend")
    Single<JsonObject> resendCode(@Body Map<String, String> params);
}
