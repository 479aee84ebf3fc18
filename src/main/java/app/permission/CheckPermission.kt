/*
 * Runs a runtime permission check while the caller's shouldRequest flag is true and reports the
 * outcome through callbacks. An Accompanist permission state is remembered, and its result
 * callback clears the caller's flag through setCheckPermission(false). On each composition the
 * current status is sorted into one of three branches: granted, rationale, or neither. In the last
 * branch a remembered flag is set so the launched effect asks for the permission, and onRequest is
 * called. The caller owns shouldRequest and must pass a setCheckPermission that updates it, or the
 * granted and rationale branches repeat on every recomposition.
 */
package app.permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

@ExperimentalPermissionsApi
@Composable
fun CheckPermission(permissionName:String,
                    onGranted: (isGranted: Boolean) -> Unit ={false},
                    onDenied: (isGranted: Boolean) -> Unit = {false},
                    onAlreadyGranted: () -> Unit= {},
                    onRequest: () -> Unit={},
                    onPermanentlyDenied: () -> Unit = {},
                    shouldRequest: Boolean,
                    setCheckPermission: (Boolean) -> Unit,

) {
    // Survives recomposition and is only ever set to true, in the last status branch below.
    val shouldLaunchPermission = remember { mutableStateOf(false) }

    if(shouldRequest) {

        // result of the permission request: reset the check flag and report granted or denied
        val permissionState: PermissionState = rememberPermissionState(permissionName) { granted ->
            setCheckPermission(false)
            if (granted) onGranted(granted)
            else {
                onPermanentlyDenied()
                onDenied(granted)
            }
        }

        // launch permission request
        LaunchedEffect(shouldLaunchPermission) {
            // Effects start after the composition pass is applied, so a value of true assigned in
            // the final branch of the same pass is already visible here.
            if (shouldLaunchPermission.value) {
                permissionState.launchPermissionRequest()
            }
        }


        // The granted and rationale branches clear the caller's flag, so this block is skipped on
        // the next recomposition.
        if(permissionState.status.isGranted) {
            (onAlreadyGranted)()

            setCheckPermission(false)
        }
        else if (permissionState.status.shouldShowRationale) {
            onPermanentlyDenied()
            setCheckPermission(false)
        }
        else if (!permissionState.status.isGranted && !permissionState.status.shouldShowRationale){

            shouldLaunchPermission.value =true
            onRequest()
        }

    }
}
