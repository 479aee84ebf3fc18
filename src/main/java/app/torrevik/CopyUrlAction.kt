/*
 * Reports false to onResult, passes the tab's url and its title (empty when null) to onMessage
 * with false, then shows a short copied toast.
 */
package app.torrevik

import android.content.Context
import android.widget.Toast

class CopyUrlAction(
    private val onResult: (Boolean) -> Unit,
    private val onMessage: (String, String, Boolean) -> Unit,
    private val tab: ClickedLink?,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        onResult(false)
        // The !! makes a null tab or null url throw here, before the toast appears.
        onMessage(tab?.url!!, tab.title ?: "", false)
        Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
    }
}
