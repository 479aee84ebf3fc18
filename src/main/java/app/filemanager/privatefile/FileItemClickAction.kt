/*
 * A no-argument callback object that hides the given visibility state, passes the item to the
 * caller's action, and shows a short toast with the given message. It then launches
 * removeVideoLogEffect with the analytics instance, item and eventType on the supplied scope.
 * invoke therefore returns before that coroutine finishes.
 */
package app.filemanager.privatefile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.data.file.FileItem
import app.filemanager.ui.removeVideoLogEffect
import app.filemanager.ui.setBooleanState
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class FileItemClickAction(
    public val onItemAction: (FileItem) -> Unit,
    public val item: FileItem,
    public val context: Context,
    public val message: String,
    public val scope: CoroutineScope,
    public val visibleState: MutableState<Boolean>,
    public val analytics: FirebaseAnalytics,
    public val eventType: Int
) : Function0<Unit> {
    public override fun invoke() {
        // The state is set to false before onItemAction runs, so the action already sees it
        // hidden.
        setBooleanState(visibleState, false)
        onItemAction(item)
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        toast.show()
        scope.launch { removeVideoLogEffect(analytics, item, eventType) }
    }
}
