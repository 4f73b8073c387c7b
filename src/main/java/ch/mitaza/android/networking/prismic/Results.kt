/*
 * Holds a result's data as a raw JsonElement, which PrismicDataApiImpl later parses into the type
 * the caller asks for.
 */
package ch.mitaza.android.networking.prismic

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class Results(val data: JsonElement)
