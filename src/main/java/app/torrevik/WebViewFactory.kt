/*
 * Supplies the AndroidView factory: an empty full-size FrameLayout that TorreVik's update block
 * later fills with the WebView.
 */
package app.torrevik

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

object WebViewFactory : (Context) -> View {
    override fun invoke(context: Context): View {
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
