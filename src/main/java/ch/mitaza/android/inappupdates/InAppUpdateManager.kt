/*
 * Drives Google Play in-app updates by comparing the installed version name with a minimum and a
 * recommended version. checkIsVersionUpdated classifies the version through VersionUtils and
 * starts either an immediate (forced) or a flexible (recommended) flow. onActivityResult retries
 * or records a decline, and onResume restarts an unfinished forced flow or reports a finished
 * download. The state saved in InAppUpdateStore links these calls across restarts, and a finished
 * download reaches the host through UpdateDownloadedCallback, whose lambda installs it.
 */
package ch.mitaza.android.inappupdates

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class InAppUpdateManager(private val context: Context) {
  /**
   * The host receives a lambda that unregisters the listener, completes the update and clears the
   * stored state, and chooses when to call it.
   */
  interface UpdateDownloadedCallback {
    fun onUpdateDownloaded(installUpdate: () -> Unit)
  }

  companion object {
    private const val LOG_TAG = "InAppUpdateManager"
    /**
     * These request codes tell onActivityResult which flow has returned.
     */
    private const val REQ_CODE_START_RECOMMENDED_UPDATE = 8055
    private const val REQ_CODE_START_FORCED_UPDATE = 8056
  }

  private val inAppUpdateStore = InAppUpdateStore(context)
  private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
  /**
   * While this is null, finished downloads are not reported to anyone.
   */
  private var onUpdateDownloaded: UpdateDownloadedCallback? = null
  /**
   * 0 turns the cooldown off, because shouldShowRecommendedUpdate returns true for 0 days; set it
   * before calling checkIsVersionUpdated.
   */
  private var recommendedCoolDownInDays: Long = 0

  /**
   * Registered only for recommended updates in checkIsVersionUpdated; removed in onStop, on a
   * declined flow and when the update is installed.
   */
  private val installStateUpdatedListener = InstallStateUpdatedListener { installState ->
    if (installState.installStatus() == InstallStatus.DOWNLOADED) {
      onUpdateDownloaded()
    }
  }

  /**
   * The listener is removed before completeUpdate so that no further DOWNLOADED events reach the
   * host; the stored state is cleared afterwards.
   */
  private fun installDownloadedUpdate() {
    appUpdateManager.unregisterListener(installStateUpdatedListener)
    appUpdateManager.completeUpdate()
    inAppUpdateStore.setUpdateInProgress(InAppUpdateStore.UPDATE_NOT_RUNNING)
  }

  private fun onUpdateDownloaded() {
    onUpdateDownloaded?.onUpdateDownloaded { installDownloadedUpdate() }
  }

  private fun startForceUpdate(activity: AppCompatActivity) {
    Log.d(LOG_TAG, "startForceUpdate()")
    // The state is saved before the info task resolves, so onResume can find an unfinished forced
    // flow even if the user leaves mid-flow.
    inAppUpdateStore.setUpdateInProgress(InAppUpdateStore.UPDATE_FORCED)
    val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
    // If no update is available or IMMEDIATE is not allowed, no flow starts, but the stored state
    // stays UPDATE_FORCED.
    appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
      if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
        appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)
      ) {
        try {
          appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            IMMEDIATE,
            activity,
            REQ_CODE_START_FORCED_UPDATE
          )
        } catch (e: IntentSender.SendIntentException) {
          Log.e(LOG_TAG, "Exception", e)
        }
      }
    }
  }

  private fun startRecommendedUpdate(activity: AppCompatActivity, cooldownDays: Long) {
    Log.d(LOG_TAG, "startRecommendedUpdate()")
    Log.d(LOG_TAG, "Recommended cooldown in days is: $cooldownDays")
    // Example: with a 3-day cooldown and a decline 2 days ago this is false and nothing starts.
    if (inAppUpdateStore.shouldShowRecommendedUpdate(cooldownDays)) {
      Log.d(LOG_TAG, "starting recommended flow")
      inAppUpdateStore.setUpdateInProgress(InAppUpdateStore.UPDATE_RECOMMENDED)
      val appUpdateInfoTask = appUpdateManager.appUpdateInfo
      appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
          appUpdateInfo.isUpdateTypeAllowed(FLEXIBLE)
        ) {
          try {
            appUpdateManager.startUpdateFlowForResult(
              appUpdateInfo, FLEXIBLE, activity, REQ_CODE_START_RECOMMENDED_UPDATE
            )
          } catch (e: IntentSender.SendIntentException) {
            Log.e(LOG_TAG, "Exception", e)
          }
        }
      }
    } else {
      Log.d(LOG_TAG, "User declined last recommended update. Doing nothing.")
    }
  }


  /**
   * Returns one of the VERSION_ constants; flow results arrive later through onActivityResult. On
   * a missing package or a null version, VERSION_NO_UPDATE is returned.
   */
  fun checkIsVersionUpdated(
    activity: AppCompatActivity,
    minVersion: String,
    recommendedVersion: String
  ): Int {
    try {
      val update =
        VersionUtils.checkAppVersion(minVersion, recommendedVersion, context)

      // Flushes pending fragment transactions before any update flow is launched.
      activity.supportFragmentManager.executePendingTransactions()
      if (update == VersionUtils.VERSION_RECOMMENDED_UPDATE) {
        // Registered before the flow starts so that a DOWNLOADED status reaches
        // onUpdateDownloaded.
        appUpdateManager.registerListener(installStateUpdatedListener)
        startRecommendedUpdate(activity, recommendedCoolDownInDays)
      } else if (update == VersionUtils.VERSION_FORCED_UPDATE) {
        startForceUpdate(activity)
      }
      return update
    } catch (e: PackageManager.NameNotFoundException) {
      Log.e(LOG_TAG, "Exception", e)
    } catch (e: NullPointerException) {
      Log.e(LOG_TAG, "Exception", e)
    }
    return VersionUtils.VERSION_NO_UPDATE
  }

  fun onActivityResult(activity: AppCompatActivity, requestCode: Int, resultCode: Int) {
    when (requestCode) {
      // Any result other than OK relaunches the immediate flow, so it keeps being shown until it
      // succeeds.
      REQ_CODE_START_FORCED_UPDATE -> if (resultCode != Activity.RESULT_OK) {
        startForceUpdate(activity)
      } else {
        Log.d(LOG_TAG, "Updated successfully - forced")
        inAppUpdateStore.setUpdateInProgress(InAppUpdateStore.UPDATE_NOT_RUNNING)
      }
      // A cancel stores the decline time, which starts the cooldown. Other non-OK results retry,
      // but are still subject to the cooldown.
      REQ_CODE_START_RECOMMENDED_UPDATE -> if (resultCode == Activity.RESULT_CANCELED) {
        appUpdateManager.unregisterListener(installStateUpdatedListener)
        inAppUpdateStore.setUserDeniedRecommended()
      } else if (resultCode != Activity.RESULT_OK) {
        startRecommendedUpdate(activity, recommendedCoolDownInDays)
      } else {
        Log.d(LOG_TAG, "Updated successfully - recommended")
        // OK here means the user accepted the download; the state stays UPDATE_RECOMMENDED so
        // onResume can report the finished download.
        inAppUpdateStore.setUpdateInProgress(InAppUpdateStore.UPDATE_RECOMMENDED)
      }
    }
  }

  fun onResume(activity: AppCompatActivity) {
    // When returning to the app (after user has clicked "install now") we
    // want to complete/resume the update.
    // We also have to handle users returning to the app if they have started a forced update
    // but for some reason didn't complete it.
    val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
    appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
      val updateInProgress = inAppUpdateStore.isUpdateInProgress()
      val forcedUpdateInProgress =
        updateInProgress == InAppUpdateStore.UPDATE_FORCED
      // Play reports a developer-triggered update still in progress, and the saved state says it
      // was forced, so the immediate flow is shown again.
      if (forcedUpdateInProgress
        && appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
      ) {
        try {
          appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            IMMEDIATE,
            activity,
            REQ_CODE_START_FORCED_UPDATE
          )
        } catch (e: IntentSender.SendIntentException) {
          Log.e(LOG_TAG, "Exception", e)
        }
      } else {
        // The "Install now" has been clicked, and the download has finished
        val recommendedUpdateInProgress =
          updateInProgress == InAppUpdateStore.UPDATE_RECOMMENDED
        // This covers a download that finished while the app was stopped and the listener was
        // unregistered by onStop.
        if (recommendedUpdateInProgress && appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
          onUpdateDownloaded()
        }
      }
    }
  }

  fun onStop() {
    // After this, a finished download is only noticed by the check in onResume.
    appUpdateManager.unregisterListener(installStateUpdatedListener)
  }

  fun setOnUpdateDownloaded(onUpdateDownloaded: UpdateDownloadedCallback?) {
    this.onUpdateDownloaded = onUpdateDownloaded
  }

  fun setRecommendedCoolDownInDays(recommendedCoolDownInDays: Long) {
    this.recommendedCoolDownInDays = recommendedCoolDownInDays
  }
}
