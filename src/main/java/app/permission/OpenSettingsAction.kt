package app.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * Represents an action that dismisses the dialog and opens the app's settings page.
 *
 * @param onDismiss A lambda to update the `show` state.
 * @param context The context used to get the package name and start the settings screen.
 */
class OpenSettingsAction(
    private val onDismiss: (Boolean) -> Unit,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The dialog is hidden first, so it closes even if launching settings fails.
        onDismiss(false)
        // The `package:` scheme is required, e.g. `package:com.example`.
        val uri = Uri.parse("package:" + context.packageName)
        val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
        // Needed when `context` is not an Activity; this replaces any existing flags.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            ContextCompat.startActivity(context, intent, null)
        } catch (e: Exception) {
            // A failed launch is only logged; the user gets no notice.
            e.printStackTrace()
        }
    }
}
