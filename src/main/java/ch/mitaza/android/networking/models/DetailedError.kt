/*
 * Parses an HTTP error body, or a raw JSON string, into DetailedErrorNM with Gson. It returns null
 * when the body or its string is missing, or when any exception is thrown while reading or
 * parsing.
 */
@file:JvmName("DetailedErrorNMKt")

package ch.mitaza.android.networking.models

import ch.mitaza.android.networking.readClonedBody

import com.google.gson.Gson

import retrofit2.HttpException

fun HttpException.toDetailedError(): DetailedErrorNM? {
    try {
        val responseBody = this.response()?.errorBody()
        if (responseBody != null) {
            val bodyString = responseBody.readClonedBody()
            bodyString?.let { return Gson().fromJson(it, DetailedErrorNM::class.java) }
        }
    } catch (e: Exception) {}
    return null
}

fun String.toDetailedError(): DetailedErrorNM? {
    try {
        return Gson().fromJson(this, DetailedErrorNM::class.java)
    } catch (e: Exception) {}
    return null
}
