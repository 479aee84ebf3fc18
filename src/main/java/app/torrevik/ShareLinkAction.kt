/*
 * Shares a long-pressed link. An image given as a data URI is decoded, written to a temporary file
 * and shared as a file, and anything else is shared as text. The dismiss callback always receives
 * false first.
 */
package app.torrevik

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.Toast
import app.share.ShareHelper
import app.util.ImageFileStore

class ShareLinkAction(private val onDismiss: (Boolean) -> Unit,
                      private val link: ClickedLink?,
                      private val context: Context) : () -> Unit {
    override fun invoke() {
        onDismiss(false)
        val src = link?.src
        if (src != null && src.startsWith("data")) {
            val url = link.url ?: ""
            val title = link.title ?: ""
            var file: String? = null
            try {
                ImageFileStore.clearDir(context, "share_temp")
                // For a src like data:image/png;base64,... the mime becomes png and the payload is
                // what follows the first comma, so the file is share.png. Any parse or decode
                // error lands in the catch and leaves file null.
                val mime = src.split(";")[0].split("/")[1]
                val base64 = src.split(",")[1]
                val bytes = Base64.decode(base64, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                if (bitmap != null) {
                    ImageFileStore.save(bitmap, context, "share_temp", "share.$mime")
                    file = ImageFileStore.getFile(context, "share_temp", "share.$mime").absolutePath
                }
            } catch (_: Exception) {}
            if (file != null) {
                ShareHelper.shareFile(context, file, url, title, "TabsWebview")
            } else {
                Toast.makeText(context, "Unable to share image", Toast.LENGTH_SHORT).show()
            }
        } else {
            ShareHelper.shareTextStatic(context, src ?: link?.url ?: return, "TabWebview")
        }
    }
}
