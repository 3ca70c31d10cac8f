/*
 * Reacts to in-app update progress reported by Play Core. A finished download asks the dashboard
 * to show its completion snackbar, and a finished install detaches this listener from the
 * activity's update manager.
 */
package com.valretra.atantot

import android.util.Log
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

class InstallStateListener(
    private val provider: AppUpdatedListenerProvider
) : InstallStateUpdatedListener {

    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            provider.activity.popupSnackbarForCompleteUpdate()
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            // Unregistering this exact instance stops further state callbacks once the update is
            // installed.
            provider.activity.appUpdateManager.unregisterListener(this)
        } else {
            // Every other status, including in-progress and failed ones, is only logged under the
            // "UpdatedListener" tag.
            Log.e("UpdatedListener", state.installStatus().toString())
        }
    }
}
