/*
 * Runs after the consent form is dismissed. It first starts the ads SDK if consent allows it. When
 * privacy options are required, it reads the stored IAB TCF purpose consents and sorts the user
 * into one of three ad levels. For the lowest level, it shows a dialog offering to manage consent
 * or to upgrade the account. The handler reaches the activity through its
 * ConsentInfoSuccessListener owner, and ManageAdsClickListener later walks back through this
 * handler to reach the same activity.
 */
package com.valretra.atantot

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.preference.PreferenceManager
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

    class ConsentFormHandler(val owner: ConsentInfoSuccessListener) : ConsentForm.OnConsentFormDismissedListener {
        override fun onConsentFormDismissed(formError: FormError?) {
            // Consent has been gathered.
            if (owner.activity.consentInformation.canRequestAds()) {
                // This check runs on every dismissal, with or without a form error, so the SDK
                // starts whenever consent already permits requests.
                owner.activity.initializeMobileAdsSdk()
            }

            // Check if the privacy options button is required.
            if (owner.activity.consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
            ) {
                // Read the IAB TCF purpose consents.
                val iabTCF = PreferenceManager.getDefaultSharedPreferences(owner.activity.applicationContext)
                    .getString("IABTCF_PurposeConsents", "0000000000") ?: "0000000000"

                // Check which purposes the user has accepted.
                val adsStatus =
                    if (iabTCF[0] == '1' && iabTCF[2] == '1' && iabTCF[3] == '1')
                        "PERSONALIZED"
                    else if (iabTCF[0] == '1')
                        "NONPERSONALIZED"
                    else
                        "LIMITED"
                // Indexes 0, 2 and 3 are TCF purposes 1, 3 and 4, so the stored string needs at
                // least four characters. For example, "1011000000" gives PERSONALIZED,
                // "1000000000" gives NONPERSONALIZED, and anything starting with '0' gives
                // LIMITED, which is the only case that opens this dialog.
                if (adsStatus == "LIMITED") {
                    // Offer to manage ad consent or to upgrade the account.
                    val alertDialogBuilder = AlertDialog.Builder(owner.activity)
                    alertDialogBuilder.setTitle(owner.activity.getString(R.string.adsconstitle))
                    alertDialogBuilder.setMessage(owner.activity.getString(R.string.adsconscontent))
                    // Passing this handler lets the manage button reopen the privacy options form
                    // through the same owner chain.
                    alertDialogBuilder.setPositiveButton(
                        owner.activity.getString(R.string.managebutton), ManageAdsClickListener(this)
                    )
                    // The negative button leads to the in-app purchase intro screen instead of
                    // dismissing.
                    alertDialogBuilder.setNegativeButton(
                        owner.activity.getString(R.string.goldaccount)
                    ) { _: DialogInterface?, _: Int ->
                        val intent = Intent(
                            owner.activity.applicationContext,
                            InApp_intro::class.java
                        )
                        // These extra keys must match the ones the intro screen reads; the user
                        // identity comes from DashboardActivity's shared fields, not from the
                        // activity instance.
                        intent.putExtra("getlangue", owner.activity.getlangue)
                        intent.putExtra("username", DashboardActivity.username)
                        intent.putExtra("uid", DashboardActivity.uid)
                        intent.putExtra("iduser", DashboardActivity.iduser)
                        owner.activity.startActivity(intent)
                    }
                    alertDialogBuilder.show()
                }
            }
        }
    }
