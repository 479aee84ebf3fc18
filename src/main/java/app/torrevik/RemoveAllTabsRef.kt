/*
 * Function object that passes a Context to TabsViewModel.removeAll; TabsListContent uses it as the
 * remove-all callback.
 */
package app.torrevik

import android.content.Context
import com.pririno.app.torrevik.viewmodel.TabsViewModel

class RemoveAllTabsRef(private val viewModel: TabsViewModel) : (Context) -> Unit {
    override fun invoke(context: Context) {
        viewModel.removeAll(context)
    }
}
