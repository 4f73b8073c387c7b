/*
 * Classifies the installed version name against a minimum and a recommended version by comparing
 * dot-separated numeric segments. The resulting constant decides which update flow
 * InAppUpdateManager starts.
 */
package ch.mitaza.android.inappupdates

import android.content.Context
import android.content.pm.PackageManager

import kotlin.math.sign

object VersionUtils {
  const val VERSION_NO_UPDATE = 0
  const val VERSION_RECOMMENDED_UPDATE = 1
  const val VERSION_FORCED_UPDATE = 2

  @Throws(PackageManager.NameNotFoundException::class)
  private fun getAppVersionName(context: Context): String {
    // A missing versionName becomes empty. Example: "1.4.2-beta" becomes "1.4.2".
    var version = context.packageManager
      .getPackageInfo(context.packageName, 0).versionName ?: ""
    if (version.contains("-")) {
      // Drop any suffix starting at the first "-"
      version = version.substring(0, version.indexOf("-"))
    }
    return version
  }

  /**
   * Returns -1, 0 or 1. Example: "1.2.10" vs "1.2.9" gives 1 because 10 > 9. "1.2" vs "1.2.0"
   * gives -1 because the shorter version counts as lower. Only the first differing segment is
   * parsed with toInt.
   */
  private fun versionCompare(str1: String, str2: String): Int {
    val vals1 = str1.split("\\.".toRegex()).toTypedArray()
    val vals2 = str2.split("\\.".toRegex()).toTypedArray()
    var i = 0

    // set index to first non-equal ordinal or length of shortest version
    // string
    while (i < vals1.size && i < vals2.size && vals1[i] == vals2[i]) {
      i++
    }

    // compare first non-equal ordinal number
    return if (i < vals1.size && i < vals2.size) {
      vals1[i].toInt().compareTo(vals2[i].toInt()).sign
    } else vals1.size
      .minus(vals2.size)
      .sign
  }

  @Throws(NullPointerException::class, PackageManager.NameNotFoundException::class)
  fun checkAppVersion(
    minVersionName: String?,
    recommendedVersionName: String?,
    context: Context
  ): Int {
    // checkIsVersionUpdated catches this exception and returns VERSION_NO_UPDATE.
    if (minVersionName == null || recommendedVersionName == null) {
      throw NullPointerException("minVersion or recommendedVersion was null")
    }
    val currentVersionName = getAppVersionName(context)
    // The forced case is checked first, so being below the minimum wins, and an empty string turns
    // a threshold off. Example: current "1.3", min "1.2", recommended "1.5" gives
    // VERSION_RECOMMENDED_UPDATE.
    return when {
      minVersionName.isNotEmpty() &&
        versionCompare(currentVersionName, minVersionName) < 0 -> VERSION_FORCED_UPDATE
      recommendedVersionName.isNotEmpty() &&
        versionCompare(currentVersionName, recommendedVersionName) < 0 -> {
        VERSION_RECOMMENDED_UPDATE
      }
      else -> VERSION_NO_UPDATE
    }
  }
}
