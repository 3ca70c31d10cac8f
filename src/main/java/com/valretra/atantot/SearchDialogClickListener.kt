/*
 * Empty dialog button handler; clicking it runs no code of its own.
 */
package com.valretra.atantot

import android.content.DialogInterface

object SearchDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
