// Stand-in for Google's User Messaging Platform SDK (not served): consent updates succeed, privacy
// options are required (as in the EEA), ads may be requested, and forms close at once with no error.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    fun getConsentInformation(context: Context) = ConsentInformation()

    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) =
        listener.onConsentFormDismissed(null)

    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) =
        listener.onConsentFormDismissed(null)
}

class ConsentInformation {
    enum class PrivacyOptionsRequirementStatus { REQUIRED }
    interface OnConsentInfoUpdateSuccessListener { fun onConsentInfoUpdateSuccess() }
    interface OnConsentInfoUpdateFailureListener { fun onConsentInfoUpdateFailure(formError: FormError?) }

    val privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.REQUIRED

    fun canRequestAds() = true

    /**
     * Calls success at once on the caller's thread; the real SDK answers asynchronously.
     */
    fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters,
        success: OnConsentInfoUpdateSuccessListener, failure: OnConsentInfoUpdateFailureListener) =
        success.onConsentInfoUpdateSuccess()
}

class ConsentRequestParameters { class Builder { fun build() = ConsentRequestParameters() } }

interface ConsentForm { interface OnConsentFormDismissedListener { fun onConsentFormDismissed(formError: FormError?) } }

class FormError(val message: String)
