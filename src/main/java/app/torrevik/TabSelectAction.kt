/*
 * Click callback that activates the selected tab by its last load time, then runs onDone.
 */
package app.torrevik

import com.pririno.app.torrevik.viewmodel.TabsViewModel

internal class TabSelectAction(val viewModel: TabsViewModel,val onDone: () -> Unit) : () -> Unit {
    override fun invoke() {
        viewModel.activateTab(viewModel.selectedTabState.value.lastLoadTime)
        onDone.invoke()
    }
}
