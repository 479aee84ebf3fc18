/*
 * Callable that opens a new blank tab, selects it, then runs the completion callback.
 */
package app.torrevik

import com.pririno.app.torrevik.viewmodel.TabsViewModel

class NewTabAction(
    private val viewModel: TabsViewModel,
    private val onComplete: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.addTabWebView("about:blank", "about:blank", selectTab = true)
        onComplete()
    }
}
