/*
 * Failure callback for consent info updates that ignores the error, so nothing is shown or
 * retried.
 */
package com.valretra.atantot

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

object ConsentInfoFailureListener : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError?) {
    }
}
