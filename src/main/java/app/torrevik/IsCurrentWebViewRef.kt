/*
 * Exposes the view model's isCurrentWebView check as a plain function reference.
 */
package app.torrevik

import com.pririno.app.torrevik.WebViewState
import com.pririno.app.torrevik.viewmodel.TabsViewModel

fun IsCurrentWebViewRef(viewModel: TabsViewModel): (WebViewState) -> Boolean =
    viewModel::isCurrentWebView
