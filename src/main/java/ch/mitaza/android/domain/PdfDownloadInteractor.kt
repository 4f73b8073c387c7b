/*
 * Fetches an order's PDF through PdfDownloadApi and, in map, writes the body to
 * cache/pdf/order_<orderId>.pdf, emitting that File.
 */
package ch.mitaza.android.domain

import android.content.Context

import ch.mitaza.android.networking.api.PdfDownloadApi

import io.reactivex.Single

import java.io.File

/**
 * Downloads the invoice PDF of an order into the app's cache, one file per order.
 */
class PdfDownloadInteractor(private val pdfDownloadApi: PdfDownloadApi, private val context: Context) {

    fun downloadOrderPdf(orderId: String): Single<File> =
        pdfDownloadApi.getOrderPdf(orderId)
            .map { body ->
                val dir = File(context.cacheDir, "pdf").apply { mkdirs() }
                // One name per order ID, so a repeated download overwrites the earlier file.
                val file = File(dir, "order_$orderId.pdf")
                // use closes the body and both streams even when copying throws; the error then
                // reaches the subscriber.
                body.use { responseBody ->
                    responseBody.byteStream().use { input ->
                        file.outputStream().use { output -> input.copyTo(output) }
                    }
                }
                file
            }
}
