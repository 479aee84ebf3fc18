/*
 * Closes the dialog, opens this app's store page and then calls onDone.
 */
package app.evredor

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

class OpenStoreAction(
    private val onDismiss : (Boolean) -> Unit,
    private val context : Context,
    private val onDone: () -> Unit
) : () -> Unit{
    override fun invoke() {
        onDismiss( false )
        // The market: uri needs an app that handles it. Without one, startActivity throws
        // ActivityNotFoundException and the https store page is tried instead; both uris are built
        // from context.packageName.
        try {
            ContextCompat.startActivity(
                context,
                Intent( /* action = */
                        Intent.ACTION_VIEW, /* uri = */
                    "market://details?id=${context.packageName}".toUri()
                ),
                /* options = */ null,
            )
        } catch (e: ActivityNotFoundException) {
            ContextCompat.startActivity(
                context,
                Intent( /* action = */
                        Intent.ACTION_VIEW, /* uri = */
                    "https://play.google.com/store/apps/details?id=${context.packageName}".toUri()
                ),
                /* options = */ null
            )
        }
        // Reached only after one of the two launches returns normally.
        onDone()
    }
}
