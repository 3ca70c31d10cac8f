/*
 * Permission request callback that receives the granted flag and ignores it.
 */
package com.valretra.atantot

import androidx.activity.result.ActivityResultCallback

object PermissionResultCallback : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
    }
}
