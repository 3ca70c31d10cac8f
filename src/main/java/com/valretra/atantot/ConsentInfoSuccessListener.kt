package com.valretra.atantot

import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * After consent information refreshes, shows the consent form only if the UMP SDK says one is
 * required.
 */
class ConsentInfoSuccessListener(
    val activity: DashboardActivity
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        // The consent information state was updated.
        // You are now ready to check if a form is available.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity,
            ConsentFormHandler(this)
        )

    }
}
