/*
 * Lazy-list item body written as a Function3 over the item scope, the Composer and the change
 * flags, which shows the switch-to-tab title.
 */
package app.torrevik

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class SearchTabSwitchItem(
    private val context: Context
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {

        // The string is read from the Context passed to the constructor, not from the
        // composition's resources.
        TitleText(text =
            context.resources.getString(R.string.search_page_switch_to_tab)
        )
    }
}
