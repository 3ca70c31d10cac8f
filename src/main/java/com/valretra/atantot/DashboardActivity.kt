/*
 * Shows the signed-in user's dashboard. On creation it reads the language and premium flag from
 * the launching intent and, for users who are not premium, asks the consent platform for an
 * update, starting the ads SDK when ads may already be requested. It then registers an
 * install-state listener and an update-info listener with the Play update manager, and on Android
 * 13 and up asks for notification permission. Last it starts loadnumber, which fetches the counts
 * off the UI thread through UserFunctions and then, on the UI thread, wires the logout and section
 * buttons. The user identity comes from the companion fields, which LoginActivity fills before it
 * starts this activity.
 */
package com.valretra.atantot

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import org.json.JSONObject

/** The signed-in user's dashboard: numbers, ad consent, updates and logout. */
class DashboardActivity : ComponentActivity() {
    /**
     * Shared by every instance and set before launch by LoginActivity or the tests; loadnumber
     * sends iduser with its request, so it must be set before onCreate runs.
     */
    companion object {
        var username: String? = null
        var uid: String? = null
        var iduser: String? = null
    }

    lateinit var consentInformation: ConsentInformation
    lateinit var appUpdateManager: AppUpdateManager
    var userFunctions: UserFunctions? = null
    var getlangue: String? = null
    var mIsPremium = false
    /**
     * Read again on each access and used as the negative button label of both the logout dialog
     * and the section dialogs.
     */
    val cancel: String get() = getString(R.string.cancel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dashboard)
        getlangue = intent.getStringExtra("getlangue")
        // A missing extra is null, and null.toBoolean() is false, so the user counts as not
        // premium; only "true", in any letter case, gives premium.
        mIsPremium = intent.getStringExtra("mIsPremium").toBoolean()
        // Must exist before loadnumber starts, because doInBackground dereferences it with !!.
        userFunctions = UserFunctions(this)
        // consentInformation is lateinit and is left unset for premium users, so reading it on
        // that path throws.
        if (!mIsPremium) {
            consentInformation = UserMessagingPlatform.getConsentInformation(this)
            consentInformation.requestConsentInfoUpdate(this, ConsentRequestParameters.Builder().build(),
                ConsentInfoSuccessListener(this), ConsentInfoFailureListener)
            // Checked right away, without waiting for the update callbacks, so a consent state
            // that already allows ads starts the SDK on this launch.
            if (consentInformation.canRequestAds()) initializeMobileAdsSdk()
        }
        appUpdateManager = AppUpdateManagerFactory.create(this)
        // The trailing () calls the provider's invoke operator to build the listener; the updates
        // test expects this listener to be unregistered once the install completes.
        appUpdateManager.registerListener(AppUpdatedListenerProvider(this)())
        // appUpdateInfo is a Play task, so this listener runs only if fetching the update info
        // succeeds.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(UpdateAvailableListener(this))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Result registration has to happen before the activity starts, which is why it sits
            // in onCreate; the request is launched at once, and the answer goes to
            // PermissionResultCallback.
            registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback)
                .launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        // Runs last so that userFunctions and getlangue are already set when the worker thread
        // reads them.
        loadnumber(this).execute()
    }

    fun initializeMobileAdsSdk() = MobileAds.initialize(this)

    /**
     * The indefinite length keeps the prompt on screen until the user taps restart, which calls
     * completeUpdate to install the downloaded update.
     */
    fun popupSnackbarForCompleteUpdate() {
        Snackbar.make(findViewById(android.R.id.content), R.string.updated, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.restart) { appUpdateManager.completeUpdate() }.show()
    }

    /** Loads the five numbers off the UI thread, then wires the section and logout buttons. */
    class loadnumber(val activity: DashboardActivity) : AsyncTask<Void, Void, JSONObject?>() {
        /**
         * Runs on a worker thread and sends the shared iduser; the result is null when the post
         * fails with an IOException.
         */
        override fun doInBackground(vararg params: Void?) = activity.userFunctions!!.getNumbers(iduser, activity.getlangue)

        /**
         * Runs on the UI thread. The logout button is wired before the error check, so logout
         * still works when the counts fail to load.
         */
        override fun onPostExecute(json: JSONObject?) {
            activity.findViewById<Button>(R.id.logout).setOnClickListener {
                AlertDialog.Builder(activity).setTitle(R.string.logout)
                    .setPositiveButton(R.string.logout, LogoutClickListener(this)).setNegativeButton(activity.cancel, null).show()
            }
            // A null json means the server could not be reached, and the no-server text is shown;
            // an error reply shows the server's own text. In both cases the section buttons keep
            // their plain labels.
            if (json == null || json.has("error")) {
                Toast.makeText(activity, json?.getString("error") ?: activity.getString(R.string.noserver), Toast.LENGTH_LONG).show()
                return
            }
            // Friends and profile pass two listeners, so their dialogs get OK and Cancel; the
            // other three sections get OK only.
            section(R.id.friends, json.getString("friends"), FriendsDialogClickListener1, FriendsDialogClickListener2)
            section(R.id.profile, json.getString("profile"), ProfileDialogClickListener1, ProfileDialogClickListener2)
            section(R.id.search, json.getString("search"), SearchDialogClickListener)
            section(R.id.seen, json.getString("seen"), SeenDialogClickListener)
            section(R.id.notif, json.getString("notif"), NotifDialogClickListener)
        }

        /**
         * Appends the count to the button's layout text, so "Friends" with 12 becomes "Friends:
         * 12". The original text is kept as the dialog title and the count becomes its message. At
         * least one listener is required, and a second one adds the cancel button.
         */
        private fun section(id: Int, number: String, vararg listeners: DialogInterface.OnClickListener) {
            val button = activity.findViewById<Button>(id)
            val title = button.text
            button.text = "$title: $number"
            button.setOnClickListener {
                val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(number)
                    .setPositiveButton(android.R.string.ok, listeners[0])
                if (listeners.size > 1) builder.setNegativeButton(activity.cancel, listeners[1])
                builder.show()
            }
        }
    }
}
