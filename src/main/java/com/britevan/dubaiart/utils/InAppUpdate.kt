/*
 * Checks Google Play for a newer app version when constructed. Depending on the update's priority
 * and how many days the installed version has been stale, it starts an immediate or a flexible
 * update flow. The host activity must forward onResume, onActivityResult and onDestroy. onResume
 * restarts an interrupted immediate update or notices a finished flexible download, and onDestroy
 * unregisters the install-state listener added during construction. The type of the last flow
 * started is kept in currentType, which onResume branches on. A finished flexible download,
 * whether seen in onResume or through onStateUpdate, reaches a hook that does nothing.
 */
package com.britevan.dubaiart.utils

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class InAppUpdate(activity:Activity) : InstallStateUpdatedListener {
    /**
     * Request code passed to the update flow; onActivityResult ignores results carrying any other
     * code.
     */
    private val MY_REQUEST_CODE = 500
    private var appUpdateManager: AppUpdateManager
    /**
     * Type of the last flow passed to startUpdate; onResume branches on this value.
     */
    private var currentType: Int = 0
    private var parentActivity: Activity = activity

    init {
        appUpdateManager = AppUpdateManagerFactory.create(parentActivity)

        // The query is asynchronous: the success listener runs later, while registerListener below
        // runs immediately.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener {appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Priority 5 starts an immediate update at once, with no staleness threshold.
                if (appUpdateInfo.updatePriority() == 5) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    }
                }
                else if (appUpdateInfo.updatePriority() == 4) {
                    // Priority 4 needs a known staleness count. For example, 6 days gives
                    // immediate, 4 days gives flexible, and 2 days or a null count starts nothing.
                    // If immediate is not allowed at 6 days, the flexible check is tried instead.
                    val daysCount = appUpdateInfo.clientVersionStalenessDays()
                    if (daysCount != null && daysCount >= 5 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if (daysCount != null && daysCount >= 3 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    }
                }
                else if (appUpdateInfo.updatePriority() == 3) {
                    // Priority 3 uses the same scheme with thresholds of 30 days for immediate and
                    // 15 days for flexible.
                    val daysCount = appUpdateInfo.clientVersionStalenessDays()
                    if (daysCount != null && daysCount >= 30 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if (daysCount != null && daysCount >= 15 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    }
                }
                else if (appUpdateInfo.updatePriority() == 2) {
                    // Priority 2 uses thresholds of 90 days for immediate and 30 days for
                    // flexible.
                    val daysCount = appUpdateInfo.clientVersionStalenessDays()
                    if (daysCount != null && daysCount >= 90 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if (daysCount != null && daysCount >= 30 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    }
                }
                else if (appUpdateInfo.updatePriority() == 1) {
                    // Priority 1 asks for a flexible update with no staleness or allowed-type
                    // check. Priority 0 or any other value starts nothing.
                    startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                }
            }
        }
        // Registered before any flow starts so that flexible download progress reaches
        // onStateUpdate; onDestroy must remove it.
        appUpdateManager.registerListener(this)
    }

    private fun startUpdate(appUpdateInfo: AppUpdateInfo, updateType: Int) {
        // currentType is recorded after the flow is requested, so a later onResume knows which
        // case to check.
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, parentActivity, MY_REQUEST_CODE)
        currentType = updateType
    }

    fun onResume() {
        // Queries the update state afresh on each resume instead of reusing the info object from
        // construction.
        appUpdateManager.appUpdateInfo.addOnSuccessListener {appUpdateInfo ->
            if (currentType == AppUpdateType.FLEXIBLE) {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    flexibleUpdateDownloadCompleted()
                }
            } else if (currentType == AppUpdateType.IMMEDIATE) {
                // An immediate update that was started but left unfinished reports as
                // developer-triggered in progress, and the immediate flow is started again for it.
                if (appUpdateInfo.updateAvailability() ==
                    UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                ) {
                    startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MY_REQUEST_CODE) {
            // A cancelled or failed flow is only logged; no retry is made here.
            if (resultCode != RESULT_OK) {
                Log.e("ERROR", "Update flow failed! Result code: $resultCode")
            }
        }
    }

    fun onDestroy() {
        appUpdateManager.unregisterListener(this)
    }

    /**
     * Called by the update manager on each install-state change while registered; only the
     * downloaded state is acted on.
     */
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            flexibleUpdateDownloadCompleted()
        }
    }

    private fun flexibleUpdateDownloadCompleted() {
        // Nothing is done once a flexible update has finished downloading
    }
}
