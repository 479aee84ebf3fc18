package settingsui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui2.NavScreen
import com.pririno.video.downloader.R

/**
 * The privacy screen: the privacy policy text under a top bar whose back button runs navBack.
 */
object SettingsScreen {
    @Composable
    fun show(navBack: () -> Any?) {
        NavScreen.show(
            navBack = { navBack() == true },
            title = stringResource(R.string.privacy_policy)
        ) { modifier ->
            Text(
                text = stringResource(R.string.privacy_policy_text),
                modifier = modifier
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                style = MaterialTheme.typography.body2
            )
        }
    }
}
