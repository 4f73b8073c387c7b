/*
 * Gson model of the context a device was seen in, with the JSON key user_agent read into
 * userAgent.
 */
package ch.mitaza.android.networking.ato

import com.google.gson.annotations.SerializedName

data class ContextNM(
    val ip: String?,
    val type: String?,
    val location: LocationNM?,
    @SerializedName("user_agent") val userAgent: UserAgentNM,
    val properties: PropertiesNM,
) {
    /**
     * Named string values for the type field.
     */
    companion object {
        const val TYPE_DESKTOP = "desktop"
        const val TYPE_MOBILE = "mobile"
    }
}
