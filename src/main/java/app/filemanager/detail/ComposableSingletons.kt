/*
 * Holds two lazy-list item bodies that can be reassigned. Each is a Column holding a circular
 * progress indicator.
 */
package app.filemanager.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletons {
    // 列表项：纵向布局，内部放置一个宽度占满的组件
    var itemLambda1: @Composable LazyItemScope.() -> Unit = {
        Column {
            // fillMaxWidth(1.0F) takes the whole row. wrapContentWidth then gives the indicator
            // its natural width, centred horizontally by default, so the spinner sits in the
            // middle of the row.
            CircularProgressIndicator(Modifier.fillMaxWidth(1.0F).wrapContentWidth())
        }
    }

    /**
     * Same body as itemLambda1; a change to one needs the same change to the other.
     */
    var itemLambda2: @Composable LazyItemScope.() -> Unit = {
        Column {
            CircularProgressIndicator(Modifier.fillMaxWidth(1.0F).wrapContentWidth())
        }
    }
}
