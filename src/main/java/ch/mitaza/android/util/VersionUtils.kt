/*
 * Decides whether the installed version needs an update by comparing dotted numeric version
 * strings. checkAppVersion cuts any suffix after "-" from the current version. It then tests the
 * minimum before the recommended version, so a version below both yields 2. A blank threshold
 * skips its test.
 */
package ch.mitaza.android.util

import kotlin.math.min
import kotlin.math.sign

object VersionUtils {
    /**
     * Returns 2 if an update to minVersion is required, 1 if an update to
     * recVersion is recommended and 0 otherwise.
     */
    @JvmStatic
    @Throws(NullPointerException::class)
    fun checkAppVersion(
        currentVersion: String,
        minVersion: String?,
        recVersion: String?)
    : Byte {
        if(minVersion==null || recVersion==null)
            throw NullPointerException("minVersion or recommendedVersion was null")

        val appVersionName = getAppVersionName(currentVersion)
        return if(minVersion.isNotBlank() &&
            versionCompare(appVersionName, minVersion) < 0) {
            2.toByte()
        } else if (recVersion.isNotBlank() &&
            versionCompare(appVersionName, recVersion) < 0) {
            1.toByte()
        } else {
            0.toByte()
        }
    }

    private fun getAppVersionName(installedVersionString: String): String {
        var appVersionName = installedVersionString
        if (appVersionName.contains("-"))  // handle eg 7.8-rc5
            appVersionName = appVersionName.substring(0, appVersionName.indexOf("-"))
        return appVersionName
    }

    private fun versionCompare(str1: String, str2: String): Int {
        // Trailing zero parts are dropped, so "7.8.0" and "7.8" compare as equal.
        var thisParts: List<String> = str1.split(".").dropLastWhile { it=="0" }
        var thatParts: List<String> = str2.split(".").dropLastWhile { it=="0" }

        val length = min(thisParts.size, thatParts.size)
        for (i in 0 until length) {
            if (thisParts[i]!=thatParts[i])
                // Parts are compared as integers, so "7.10" is newer than "7.9". A non-numeric
                // part makes toInt throw.
                return thisParts[i].toInt().compareTo(thatParts[i].toInt()).sign
        }

        // When all shared parts match, the longer list is newer, e.g. "7.8.1" against "7.8" gives
        // 1.
        return (thisParts.size - thatParts.size).sign
    }
}
