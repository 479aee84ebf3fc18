/*
 * Click handler that hides the dialog flag it was given, then opens a mail app with a preset
 * subject.
 */
package app.torrevik

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState

class SendFeedbackAction(
    private val context: Context,
    private val showState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showState.value = false
        val intent = Intent().apply {
            action = Intent.ACTION_SENDTO
            data = Uri.parse("mailto:feedback@mail.example")
            putExtra(Intent.EXTRA_SUBJECT, "subject")
        }
        // With no app for mailto, startActivity throws. The error is only printed, and the flag
        // stays false.
        try {
            context.startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
