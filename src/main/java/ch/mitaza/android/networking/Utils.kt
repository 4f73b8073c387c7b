/*
 * Reads an OkHttp body as UTF-8 text without consuming it, by buffering the whole source and
 * reading a copy of that buffer.
 */
package ch.mitaza.android.networking

import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import java.nio.charset.Charset

/**
 * Returns null when the response has no body.
 */
internal fun Response.readClonedBody(): String? {
    val bodySource: BufferedSource? = this.body?.source()
    bodySource?.request(Long.MAX_VALUE) // Buffer the entire body.
    // Reading the clone leaves the original buffer intact, so the body can still be read
    // afterwards.
    return bodySource?.buffer?.clone()?.readString(Charset.forName("UTF-8"))
}

internal fun ResponseBody.readClonedBody(): String {
    val bodySource: BufferedSource = this.source()
    bodySource.request(Long.MAX_VALUE) // Buffer the entire body.
    return bodySource.buffer.clone().readString(Charset.forName("UTF-8"))
}
