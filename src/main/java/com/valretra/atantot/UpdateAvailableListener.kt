/*
 * Handles a successful Play update-info query by revealing the dashboard's update banner and
 * wiring its button to the store.
 */
package com.valretra.atantot

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Fills and shows the update banner when Play reports an available update.
 */
class UpdateAvailableListener(
    val activity: DashboardActivity
) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(info: AppUpdateInfo) {
        // Any other availability value leaves the banner exactly as the layout set it.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            val layout = activity.findViewById<RelativeLayout>(R.id.updatelay)
            // The banner views must exist in the activity's current layout, or the non-null calls
            // below fail.
            layout.visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.updatetext).text =
                activity.getString(R.string.updatetext)
            val button = activity.findViewById<Button>(R.id.updatebut)
            button.text = activity.getString(R.string.update)
            // The click handler holds this listener only to reach the activity.
            button.setOnClickListener(UpdateClickListener(this))
        }
    }
}
