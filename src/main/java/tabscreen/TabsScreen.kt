package tabscreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pririno.app.torrevik.viewmodel.TabsViewModel

/**
 * The tabs screen (app.torrevik.tabsScreen) as the tabs route calls it.
 */
@Composable
fun tabsScreen(
    modifier: Modifier?,
    tabsModel: TabsViewModel,
    onBackAction: () -> Any?,
    onAddTab: (String) -> Unit,
) = app.torrevik.tabsScreen(modifier ?: Modifier, tabsModel, { onBackAction() }, onAddTab)
