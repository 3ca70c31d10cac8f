/*
 * Signs the user in. When a saved iduser exists it forwards to the dashboard at once; otherwise it
 * shows the login form and posts the credentials on a background thread. Both paths end in open(),
 * which copies the saved login into DashboardActivity's shared fields, starts the dashboard with
 * the language and premium extras, and finishes this activity.
 */
package com.valretra.atantot

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.activity.ComponentActivity
import java.util.Locale

/** The launcher: signs the user in, or goes straight on to the dashboard with a saved login. */
class LoginActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val saved = getSharedPreferences("login", MODE_PRIVATE)
        // The language falls back from the intent extra to the saved "lang", which logout keeps,
        // and then to the device locale.
        val getlangue = intent.getStringExtra("getlangue") ?: saved.getString("lang", null) ?: Locale.getDefault().language
        fun open() {
            DashboardActivity.username = saved.getString("username", null)
            DashboardActivity.uid = saved.getString("uid", null)
            DashboardActivity.iduser = saved.getString("iduser", null)
            startActivity(Intent(this, DashboardActivity::class.java)
                .putExtra("getlangue", getlangue).putExtra("mIsPremium", intent.getStringExtra("mIsPremium")))
            finish()
        }
        // With a saved iduser the form is skipped; returning open() ends onCreate before
        // setContentView.
        if (saved.contains("iduser")) return open()
        setContentView(R.layout.login)
        findViewById<Button>(R.id.login).setOnClickListener {
            val username = findViewById<EditText>(R.id.username).text.toString()
            val password = findViewById<EditText>(R.id.password).text.toString()
            // The network call runs off the UI thread, and its outcome is handled back on it
            // through runOnUiThread.
            Thread {
                val json = UserFunctions(this).loginUser(username, password, getlangue)
                runOnUiThread {
                    // open() reads the preferences, so it depends on loginUser having saved a
                    // successful reply before this point.
                    if (json != null && !json.has("error")) open()
                    else Toast.makeText(this, json?.getString("error") ?: getString(R.string.noserver), Toast.LENGTH_LONG).show()
                }
            }.start()
        }
    }
}
