/*
 * Forwards PDF downloads to the wrapped PdfDownloadApi and routes any failure through
 * checkSSLPeerUnverifiedException.
 */
package ch.mitaza.android.networking.api

import io.reactivex.Single
import okhttp3.ResponseBody

class PdfDownloadApiWrapper(private val pdfDownloadApi: PdfDownloadApi) : PdfDownloadApi {
    override fun getOrderPdf(orderPdfUrl: String): Single<ResponseBody> = pdfDownloadApi.getOrderPdf(orderPdfUrl)
        .doOnError { throwable -> checkSSLPeerUnverifiedException(throwable) }
}
