/*
 * Function object that passes a Context and WebViewState to TabsViewModel.removeTabWebView;
 * TabsListContent uses it to remove one tab.
 */
package app.torrevik

import android.content.Context
import com.pririno.app.torrevik.viewmodel.TabsViewModel

class RemoveTabWebViewRef(private val viewModel: TabsViewModel) : (Context, WebViewState) -> Unit {
    override fun invoke(context: Context, webViewState: WebViewState) {
        viewModel.removeTabWebView(context, webViewState)
    }
}
