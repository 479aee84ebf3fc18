/*
 * Wraps TabsViewModel.addTabWebView as a (String, String, Boolean) -> Unit value, forwarding the
 * URL, the title and the new-tab flag unchanged.
 */
package com.pririno.app.downloadercompose.ui.app

import com.pririno.app.torrevik.viewmodel.TabsViewModel

class AddTabWebViewRef(private val viewModel : TabsViewModel) :
    (String, String, Boolean) -> Unit {

    override fun invoke(url: String, title: String, shouldShowOnNewTab: Boolean) =
        viewModel.addTabWebView(url, title, shouldShowOnNewTab)
}
