/*
 * Click handler for the consent error dialog's negative button; it does nothing.
 */
package com.valretra.atantot

import android.content.DialogInterface

object ConsentErrorDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
