package app.torrevik

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pririno.app.R
import com.pririno.app.applovin.AdManager

/**
 * These properties are var, so any caller can replace a lambda, and later compositions that read
 * it show the replacement. blankPageLambda requests the banner under the "BlankPage" screen key.
 */
object TopBarComposableCache {
    /** Button label. */
    var topBarLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.button_one))
    }

    /** List item that shows the banner ad of the blank page screen. */
    var blankPageLambda: @Composable LazyItemScope.() -> Unit = {
        AdManager.showBannerAdForScreen("BlankPage")
    }

    /** Empty content. */
    var emptyLambda: @Composable () -> Unit = {}

    /** Button label with a heavier font weight. */
    var buttonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.button_action), fontWeight = FontWeight.Bold)
    }
}
