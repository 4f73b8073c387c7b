/*
 * Fetches the user's devices from ATOApi and turns each network model into the UI Device that the
 * list displays. myDevices maps the response's data list through toDevice. approveDevice and
 * reportDevice send their request first and then use flatMap to fetch the whole list again, so the
 * caller receives the updated device list.
 */
package ch.mitaza.android.presentation.myaccount.mydevices

import ch.mitaza.android.networking.ato.ATOApi
import ch.mitaza.android.networking.ato.DeviceNM
import ch.mitaza.android.networking.ato.DevicesNM
import ch.mitaza.android.util.TimeUtils
import io.reactivex.Single

class MyDevicesPresenter(
    private val atoApi: ATOApi
) {

    companion object {
        /**
         * If a device's browser name is in this list, its label is built from device and OS
         * instead of OS and browser.
         */
        private val MOBILE_APP_BROWSER =
            listOf(
                "MitaZa Debug",
                "DebugDD",
                "DebugMS",
                "MitaZa",
                "MyStore Debug",
                "MyStore",
                "DevDD",
                "DD",
                "DevMS",
                "MS"
            )
    }

    /**
     * approveDevice and reportDevice reuse this Single after their own request succeeds.
     */
    val myDevices: Single<List<Device>> = atoApi.getDevices().map { toUIData(it) }

    /**
     * Example: browser "MitaZa", device "X1", os "Android" gives "X1 Android"; browser "B", os
     * "Android" gives "Android B".
     */
    private fun getUserAgentFor(nm: DeviceNM): String {
        return if (nm.context.userAgent.browser in MOBILE_APP_BROWSER) {
            nm.context.userAgent.device + " " + nm.context.userAgent.os
        } else {
            nm.context.userAgent.os + " " + nm.context.userAgent.browser
        }
    }

    /**
     * A missing city or country becomes an empty string, so a device with only country "CH" shows
     * ", CH". Any type other than "mobile" is treated as DESKTOP.
     */
    private fun toDevice(nm: DeviceNM): Device = Device(
        token = nm.token,
        location = "${nm.context.location?.city ?: ""}, ${nm.context.location?.country ?: ""}",
        userAgent = getUserAgentFor(nm),
        lastSeen = TimeUtils.atoStringToDate(nm.lastSeenAt),
        isApproved = nm.approvedAt != null,
        isReported = nm.reportedAt != null,
        deviceType = if (nm.context.type == "mobile") DeviceType.MOBILE else DeviceType.DESKTOP
    )

    private fun toUIData(nm: DevicesNM) = nm.data.map { toDevice(it) }

    /**
     * The approve result is discarded. If the approve request fails, the list is not fetched again
     * and the error reaches the subscriber.
     */
    fun approveDevice(deviceToken: String): Single<List<Device>> =
        atoApi.approveDevice(deviceToken).flatMap { myDevices }

    fun reportDevice(deviceToken: String): Single<List<Device>> =
        atoApi.reportDevice(deviceToken).flatMap { myDevices }
}
