/*
 * Runs the app under Robolectric against a Python server started once for the class, driving
 * activities and dialogs and checking texts, toasts and started intents. ShadowUpdates makes
 * AppUpdateManagerFactory return a FakeAppUpdateManager built for each test instance; that fake
 * records any unregisterListener call in a flag. The helpers idle the main looper, poll until a
 * background reply has landed, build a dashboard with fixed user fields, and click buttons on the
 * latest dialog.
 */
package com.valretra.atantot

import android.content.Context
import android.content.DialogInterface.*
import android.os.Looper.getMainLooper
import android.preference.PreferenceManager
import android.widget.*
import com.google.android.play.core.appupdate.*
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.ump.FormError
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

/** Hands DashboardActivity Play's fake update manager, as the Play Store is absent. */
@Implements(AppUpdateManagerFactory::class)
object ShadowUpdates {
    /**
     * Set by each AppTest instance while it is built, so it is ready before any activity asks the
     * factory.
     */
    lateinit var fake: FakeAppUpdateManager

    @JvmStatic @Implementation
    fun create(context: Context) = fake
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowUpdates::class])
class AppTest {
    companion object {
        @JvmStatic @BeforeClass
        fun startServer() {
            // Launches the server script with python3, kills it when the JVM shuts down, and gives
            // it a one-second head start before the first post.
            val server = ProcessBuilder("python3", "stubs/server.py").start()
            Runtime.getRuntime().addShutdownHook(Thread(server::destroy))
            Thread.sleep(1000)
        }
    }

    private var unregistered = false
    /**
     * JUnit builds a new instance for each test, so each test gets its own fake and flag; also()
     * hands the fake to the shadow.
     */
    private val fake = object : FakeAppUpdateManager(RuntimeEnvironment.getApplication()) {
        override fun unregisterListener(listener: InstallStateUpdatedListener) { unregistered = true }
    }.also { ShadowUpdates.fake = it }

    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds in all, idling the looper each
     * time so results posted from worker threads are handled; fails if the check never holds.
     */
    private fun until(check: () -> Boolean) {
        repeat(100) { idle(); if (check()) return else Thread.sleep(50) }
        fail()
    }

    private fun dashboard(): DashboardActivity {
        // Fills the shared fields as LoginActivity would, so the numbers request sends iduser "1".
        DashboardActivity.username = "ann"; DashboardActivity.uid = "a8"; DashboardActivity.iduser = "1"
        return buildActivity(DashboardActivity::class.java).setup().get()
    }

    private fun click(which: Int) {
        getLatestAlertDialog().getButton(which).performClick()
        idle()
    }

    @Test
    fun loginNumbersLogoutAndPermission() {
        val login = buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText("ann")
        login.findViewById<Button>(R.id.login).performClick()
        // The first attempt has no password, and the server's error comes back as a toast.
        until { getTextOfLatestToast() == "Wrong username or password." }
        login.findViewById<EditText>(R.id.password).setText("wonder")
        login.findViewById<Button>(R.id.login).performClick()
        until { login.isFinishing }
        // Cleared so that the check below shows a new LoginActivity refilling it from the saved
        // login and forwarding at once.
        DashboardActivity.iduser = null
        val saved = buildActivity(LoginActivity::class.java).setup().get()
        // Built from the intent the forwarding LoginActivity started, so the dashboard receives
        // its extras.
        val activity = buildActivity(DashboardActivity::class.java, shadowOf(saved).nextStartedActivity).setup().get()
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        val friends = activity.findViewById<Button>(R.id.friends)
        until { friends.text == "Friends: 12" }
        friends.performClick()
        assertEquals("12", shadowOf(getLatestAlertDialog()).message)
        click(BUTTON_NEGATIVE)
        assertFalse(getLatestAlertDialog().isShowing)
        // Confirming logout must finish the dashboard. The LoginActivity it starts has to stay
        // open, which happens only when no iduser is saved any more.
        activity.findViewById<Button>(R.id.logout).performClick()
        click(BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
        assertFalse(buildActivity(LoginActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get().isFinishing)
    }

    @Test
    fun consentAndGoldAccount() {
        val activity = dashboard()
        // Presses the positive button of the dialog that the new dashboard left showing.
        click(BUTTON_POSITIVE)
        // Chains the listeners by hand and feeds in a form error; its message must end up in a
        // dialog.
        ConsentFormErrorListener(ManageAdsClickListener(ConsentFormHandler(ConsentInfoSuccessListener(activity))))
            .onConsentFormDismissed(FormError("Form unavailable"))
        assertEquals("Form unavailable", shadowOf(getLatestAlertDialog()).message)
        val gold = dashboard()
        // On a second dashboard the negative button leads to InApp_intro, with the three shared
        // fields passed as extras.
        click(BUTTON_NEGATIVE)
        val intent = shadowOf(gold).nextStartedActivity
        assertEquals(InApp_intro::class.java.name, intent.component?.className)
        assertEquals(listOf("ann", "a8", "1"), listOf("username", "uid", "iduser").map(intent::getStringExtra))
        // Stores an IABTCF purpose-consents value in the default preferences; the next dashboard
        // must then open no new dialog, so the latest dialog stays the same.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_PurposeConsents", "1011").apply()
        val limited = getLatestAlertDialog()
        dashboard()
        assertSame(limited, getLatestAlertDialog())
    }

    @Test
    fun updates() {
        // Offers an update with version code 2 before the dashboard asks for update info.
        fake.setUpdateAvailable(2, 0)
        val activity = dashboard()
        activity.findViewById<Button>(R.id.updatebut).performClick()
        // The update button must open the store listing of this package.
        assertEquals("market://details?id=com.valretra.atantot", shadowOf(activity).nextStartedActivity.dataString)
        // Takes the fake through acceptance, download and completion; idling then lets the
        // install-state listener show the restart snackbar.
        fake.startUpdateFlowForResult(fake.appUpdateInfo.result, 0, activity, 0)
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.downloadCompletes()
        idle()
        // Tapping restart calls completeUpdate, which shows the fake's install splash; once the
        // install completes, unregisterListener must have been called.
        activity.findViewById<Button>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(fake.isInstallSplashScreenVisible)
        fake.installCompletes()
        assertTrue(unregistered)
    }
}
