/*
 * Opens this app's store page through a market: link when the update banner button is tapped.
 */
package com.valretra.atantot

import android.content.Intent
import android.net.Uri
import android.view.View

class UpdateClickListener(private val listener: UpdateAvailableListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The intent needs an installed app that handles market: links.
        listener.activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.valretra.atantot")
            )
        )
    }
}
