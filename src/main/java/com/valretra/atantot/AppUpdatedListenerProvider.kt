/*
 * Builds a fresh install-state listener bound to the dashboard activity on each invocation.
 */
package com.valretra.atantot

class AppUpdatedListenerProvider(val activity: DashboardActivity) : () -> InstallStateListener {
    override fun invoke(): InstallStateListener = InstallStateListener(this)
}
