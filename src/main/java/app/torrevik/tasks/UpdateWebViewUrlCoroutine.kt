/*
 * Snapshots a web view as a tab thumbnail, updates the tab's stored URL and title, then saves or
 * deletes the tab's image. The database write runs on the tab repository's dispatcher. If the tab
 * id is not found there, nothing is written or deleted.
 */
package app.torrevik.tasks

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import app.file.ImageFileStore
import app.torrevik.viewmodel.MainScreenViewModel
import app.tabs.db.SiteInfo
import app.tabs.db.UpdateTabUrlBlock
import app.view.ViewCapture
import kotlinx.coroutines.withContext

internal suspend fun updateWebViewUrlCoroutine(
    viewModel: MainScreenViewModel,
    webView: View?,
    tabState: SiteInfo,
    context: Context
) {
    // Capture a thumbnail of the page; a failed capture yields no bitmap.
    val bitmap: Bitmap? = if (webView == null) {
        null
    } else try {
        // The AT_MOST specs cap the re-measure at the view's current size, so the view can be laid
        // out at the origin and captured at that size.
        val specWidth = View.MeasureSpec.makeMeasureSpec(webView.width, View.MeasureSpec.AT_MOST)
        val specHeight = View.MeasureSpec.makeMeasureSpec(webView.height, View.MeasureSpec.AT_MOST)
        webView.measure(specWidth, specHeight)
        webView.layout(0, 0, webView.width, webView.height)
        ViewCapture.capture(webView)
    } catch (e: Exception) {
        null
    }

    viewModel.tabRepository.getById(tabState.id)?.let { tab ->
        if (tabState.url != tab.url) {
            tab.copy(title = tabState.title, url = tabState.url).run {
                withContext(
                    viewModel.tabRepository.dispatcher,
                    UpdateTabUrlBlock(viewModel.tabRepository, this, null)
                )
            }
        }
        // A failed capture or a blank page deletes the image instead of saving one; for example,
        // tab 7 showing about:blank loses its image. The image is refreshed even when the URL has
        // not changed.
        if (bitmap != null && tabState.url != "about:blank") {
            ImageFileStore.saveBitmap(
                context = context,
                bitmap = bitmap,
                folder = "tabsImage",
                fileName = "tabs_${tabState.id}.png"
            )
        } else {
            ImageFileStore.deleteImage(context, tabState.id)
        }
    }
}
