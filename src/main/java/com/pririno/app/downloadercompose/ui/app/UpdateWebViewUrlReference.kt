/*
 * Exposes MainScreenViewModel.updateWebViewUrl as a three-argument callback, forwarding the
 * context, tab item and possibly null view unchanged.
 */
package com.pririno.app.downloadercompose.ui.app

import android.content.Context
import android.view.View
import app.tabs.db.SiteInfo as TabItem
import com.pririno.app.torrevik.viewmodel.MainScreenViewModel

class UpdateWebViewUrlReference(
    private val receiver: MainScreenViewModel
) : (Context, TabItem, View?) -> Unit {
    override fun invoke(context: Context, tabItem: TabItem, view: View?) {
        receiver.updateWebViewUrl(context, tabItem, view)
    }
}
