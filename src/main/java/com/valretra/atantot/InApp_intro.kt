package com.valretra.atantot

import android.os.Bundle
import android.widget.TextView
import androidx.activity.ComponentActivity

/** Presents the gold account, an account with no ads, to the user named in the "username" extra. */
class InApp_intro : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inapp_intro)
        // The username extra fills the placeholder in goldintro.
        findViewById<TextView>(R.id.intro).text = getString(R.string.goldintro, intent.getStringExtra("username"))
    }
}
