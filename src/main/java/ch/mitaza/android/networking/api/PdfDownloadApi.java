/*
 * Fetches an order's PDF as an unparsed ResponseBody, with no headers declared.
 */
package ch.mitaza.android.networking.api;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PdfDownloadApi {
    @GET("v3/user/order_pdf/{orderId}")
    Single<ResponseBody> getOrderPdf(@Path("orderId") String orderId);
}
