/*
 * Shows an alert with the error message when the privacy options form closes with an error, and
 * does nothing otherwise.
 */
package com.valretra.atantot

import android.app.AlertDialog
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

class ConsentFormErrorListener(
    private val owner: ManageAdsClickListener
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        // Show the form error, if any.
        if (formError != null) {
            // The owner chain runs ManageAdsClickListener, ConsentFormHandler,
            // ConsentInfoSuccessListener, then DashboardActivity, which supplies the dialog
            // context and cancel label.
            val alertDialogBuilder = AlertDialog.Builder(owner.owner.owner.activity)
            alertDialogBuilder.setMessage(formError.message)
            alertDialogBuilder.setNegativeButton(
                owner.owner.owner.activity.cancel,
                ConsentErrorDialogClickListener
            )
            alertDialogBuilder.show()
        }
    }
}
