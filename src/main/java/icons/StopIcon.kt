package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.StopCircle
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icon of the button that stops a running or queued download.
 */
fun stopIcon(): ImageVector = Icons.Outlined.StopCircle
