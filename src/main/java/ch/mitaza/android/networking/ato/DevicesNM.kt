/*
 * Gson model of a device list, with total_count read into totalCount.
 */
package ch.mitaza.android.networking.ato

import com.google.gson.annotations.SerializedName

data class DevicesNM(
    @SerializedName("total_count") val totalCount: Int,
    val data: List<DeviceNM>,
)
