/*
 * Logs the user out when the dialog button is pressed, opens the login screen, and closes the
 * dashboard.
 */
package com.valretra.atantot

import android.content.DialogInterface
import android.content.Intent

class LogoutClickListener(
    private val task: DashboardActivity.loadnumber
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The !! means userFunctions must already be set on the activity, or the click throws.
        task.activity.userFunctions!!.logoutUser(task.activity.applicationContext,
            task.activity.getlangue
        )
        val intent = Intent(task.activity.applicationContext,
            LoginActivity::class.java
        )
        // CLEAR_TOP reuses an existing login activity in the task and drops any activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The flag is sent as text, so the receiver must read a String extra.
        intent.putExtra("mIsPremium", task.activity.mIsPremium.toString())
        task.activity.startActivity(intent)
        // Finishing the dashboard keeps Back from returning to the logged-out session.
        task.activity.finish()
    }
}
