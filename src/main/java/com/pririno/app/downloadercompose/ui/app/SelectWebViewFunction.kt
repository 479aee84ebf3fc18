/*
 * Wraps TabsViewModel.selectedWebView as a (Long) -> Unit, passing the id through.
 */
package com.pririno.app.downloadercompose.ui.app

import com.pririno.app.torrevik.viewmodel.TabsViewModel

class SelectWebViewFunction(private val viewModel:TabsViewModel):(Long)->Unit {
    override fun invoke(id: Long) {
        //select webview
        viewModel.selectedWebView(id)
    }

}
