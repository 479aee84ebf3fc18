/*
 * Holds ready-made composable slots for a permission screen: two white button labels, a bold
 * rationale heading and a body that lists the required permissions with numbered badges. Each slot
 * reads its text from string resources when it is composed. The object keeps no state, and callers
 * place these lambdas into their own layouts.
 */
package app.permission

import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.RowScope
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.pririno.app.R

@ExperimentalPermissionsApi
object PermissionComposables{


    /**
     * The RowScope receiver matches the content slot type of a Material3 Button, so this can be
     * passed straight in as a button's content.
     */
    val settingsButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.permission_setting), color = Color.White)
    }

    val grantButton:@Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.permission_grant), color = Color.White)
    }

    val rationaleText: @Composable () -> Unit = {
        Text(
            text =stringResource(R.string.permission_request_rationale),
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }

    val permissionContent: @Composable () -> Unit= {
        Column {
            Text(stringResource(R.string.permission_content_title))

            // The list has four numbered entries on API 33 (TIRAMISU) and above and three below
            // it; for example, on API 32 the entries are 1 default, 2 coarse location and 3
            // display on top.
            showCountBadge(1,stringResource(R.string.permission_default_permission))
            showCountBadge(2,stringResource(R.string.permission_access_coarse_location))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                showCountBadge(3,stringResource(R.string.permission_access_fine_location))
                showCountBadge(4,stringResource(R.string.permission_foreground_service_permission_service))
            }else
                showCountBadge(3,stringResource(R.string.permission_display_on_top))

        }
    }


}
