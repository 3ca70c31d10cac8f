/*
 * Positive button of the limited-ads dialog, which opens the UMP privacy options form.
 */
package com.valretra.atantot

import android.content.DialogInterface
import com.google.android.ump.UserMessagingPlatform

class ManageAdsClickListener(val owner: ConsentFormHandler) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Errors from this form are reported by ConsentFormErrorListener, which is linked back to
        // this listener.
        UserMessagingPlatform.showPrivacyOptionsForm(
            owner.owner.activity,
            ConsentFormErrorListener(this)
        )
    }

}
