/*
 * Lays out a screen as a Scaffold inset by the system bars, with a top app bar in the theme's
 * primary color that shows the title and a back button wired to navBack.
 */
package app.ui2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object NavScreen {
    @Composable
    fun show(
        navBack: () -> Boolean,
        title: String,
        innerBody: @Composable (Modifier) -> Unit,
    ) {
        Scaffold(
            modifier = Modifier.systemBarsPadding(),
            topBar = {
                val backgroundColor = MaterialTheme.colors.primary
                TopAppBar(
                    title = {
                        TitleText(title).Content()
                    },
                    navigationIcon = {
                        NavBackButton(navBack)
                    },
                    backgroundColor = backgroundColor,
                )
            }
        ) {
            // The body gets a Modifier holding the Scaffold's content padding and must apply it
            // itself, or it sits under the top bar.
            innerBody(Modifier.padding(it))
        }
    }
}
