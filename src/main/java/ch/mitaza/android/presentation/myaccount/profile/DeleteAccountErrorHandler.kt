/*
 * Turns a failed HTTP call into a user-facing message: only a 400 whose JSON error body parses to
 * DetailedErrorNM with a message overrides the caller's generic text.
 */
package ch.mitaza.android.presentation.myaccount.profile

import ch.mitaza.android.networking.models.DetailedErrorNM
import com.google.gson.Gson
import retrofit2.HttpException

fun handleException(genericError: String, httpException: HttpException): String {
    return when (httpException.code()) {
        400 -> {

            val deleteAccountError = toDeleteAccountError(httpException)
            deleteAccountError?.message ?: genericError
        }

        else -> {
            genericError
        }
    }
}

private fun toDeleteAccountError(e: HttpException): DetailedErrorNM? {
    return try {
        val errorBody = e.response()?.errorBody()
        // Any failure while reading or parsing the body is caught below and yields null, so the
        // caller falls back to the generic message.
        Gson().fromJson(errorBody?.string(), DetailedErrorNM::class.java)
    } catch (exception: Exception) {
        null
    }
}
