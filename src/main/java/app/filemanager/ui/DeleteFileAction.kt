/*
 * Zero-argument callback for a delete confirmation: it passes false for the dialog visibility
 * state, runs the delete callback with the file item, shows a short toast, then logs the removal
 * to analytics.
 */
package app.filemanager.ui

import android.content.Context
import android.widget.Toast
import app.data.file.FileItem
import androidx.compose.runtime.MutableState
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteFileAction(
    private val onConfirm: (FileItem) -> Unit,
    private val fileItem: FileItem,
    private val context: Context,
    private val message: String,
    private val scope: CoroutineScope,
    private val dialogVisible: MutableState<Boolean>,
    private val analytics: FirebaseAnalytics,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        setBooleanState(dialogVisible, false)
        onConfirm(fileItem)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // Logging is launched in scope, so invoke returns without waiting for it; the logging
        // stops if scope is cancelled first.
        scope.launch {
            removeVideoLogEffect(analytics, fileItem, position)
        }
    }
}
