/*
 * Callable that closes the menu, then copies the long-pressed source text to the system clipboard
 * and shows a short confirmation toast.
 */
package app.torrevik

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.pririno.video.downloader.R

class CopyTextAction(
    private val onDismiss: (Boolean) -> Unit,
    private val context: Context,
    private val tab: LongClickProps?
) : () -> Unit {
    override fun invoke() {
        onDismiss(false)
        // Throws IllegalStateException when tab or its src is null, after onDismiss has already
        // run.
        val src = checkNotNull(tab?.src)
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val cl = ClipData.newPlainText("", src)
        cm.setPrimaryClip(cl)
        Toast.makeText(context, context.getString(R.string.copied_text), Toast.LENGTH_SHORT).show()
    }
}
