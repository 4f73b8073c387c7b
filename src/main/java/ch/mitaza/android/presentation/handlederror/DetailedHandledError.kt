/*
 * Reads the stock item list out of a detailed error's JSON context by using Gson to turn its
 * "items" array into StockError.Item values.
 */
package ch.mitaza.android.presentation.handlederror

import ch.mitaza.android.networking.models.DetailedErrorNM
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/*
* Extension functions for [DetailedErrorNM]
* */

fun DetailedErrorNM.parseStockErrorContext(): List<StockError.Item>? = if (context != null) {
    // A missing context gives null, and so does any parse failure, such as "items" not being an
    // array, instead of throwing.
    try {
        val jsonItems = context?.getAsJsonArray("items")
        val type = object : TypeToken<List<StockError.Item>>() {}.type
        Gson().fromJson(jsonItems, type) as List<StockError.Item>?
    } catch (e: Throwable) {
        null
    }
} else {
    null
}
