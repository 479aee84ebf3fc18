/*
 * Callback that reports the menu as collapsed, hides the soft keyboard and then selects the tab
 * whose id the given SiteInfo holds, in that order.
 */
package app.torrevik

import android.content.Context
import app.tabs.db.SiteInfo

class CloseAndSelectAction(
    private val onExpandedChange: (Boolean) -> Unit,
    private val context: Context,
    private val onSelectTab: (Long) -> Unit,
    private val tabInfo: SiteInfo
) : Function0<Unit> {

    override fun invoke() {
        onExpandedChange(false)
        hideKeyboard(context)
        onSelectTab(tabInfo.id)
    }

}
