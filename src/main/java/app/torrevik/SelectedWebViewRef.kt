/*
 * Exposes the view model's selectedWebView as a function that takes a Long.
 */
package app.torrevik

import com.pririno.app.torrevik.viewmodel.TabsViewModel

fun SelectedWebViewRef(viewModel: TabsViewModel): (Long) -> Unit {
    return viewModel::selectedWebView
}
