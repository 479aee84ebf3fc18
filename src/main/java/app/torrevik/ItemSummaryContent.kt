/*
 * Renders one lazy-list item as a title made of the summary's search engine, a space, then the
 * localized recommended label. It is a function object that takes the LazyItemScope of the item
 * lambda.
 */
package app.torrevik

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.setting.AppSettingItem
import com.pririno.video.downloader.R

class ItemSummaryContent(
    private val summary: AppSettingItem,
    private val context: Context,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        TitleText("${summary.searchEngine} ${context.resources.getString(R.string.recommended)}")
    }
}
