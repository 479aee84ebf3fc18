/*
 * Calls the view model's removeAll with the context, then passes null to onTabOpened, in that
 * order, whenever this action runs.
 */
package app.torrevik

import android.content.Context
import com.pririno.app.torrevik.viewmodel.TabsViewModel

class ClearTabsAction(
    private val viewModel: TabsViewModel,
    private val context: Context,
    private val onTabOpened: (String?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.removeAll(context)
        onTabOpened(null)
    }
}
