/*
 * Requests the POST_NOTIFICATIONS runtime permission for the given activity, only when the check
 * reports it denied, so a granted permission brings no prompt.
 */
package com.pririno.app.downloadercompose.ui.app

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

private const val PERM_NOTIFICATION = "android.permission.POST_NOTIFICATIONS"

class PermissionRequestAction(
    private val activity: Activity
) : () -> Unit {

    override fun invoke() {

        if (ContextCompat.checkSelfPermission(activity, PERM_NOTIFICATION) == PackageManager.PERMISSION_DENIED) {
            // Request code 0 is the code the activity's permission result callback receives.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf<String>(PERM_NOTIFICATION),
                0
            )
        }
    }
}
