package app.ui2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import e0.Scaffold
import e0.TopAppBar
import e0.z_2
import w.f1_2

/**
 * A scaffold whose top bar shows the title and a back button wired to navBack.
 */
object NavScreen {
    @Composable
    fun show(
        navBack: () -> Boolean,
        title: String,
        innerBody: @Composable (Modifier) -> Unit,
    ) {
        Scaffold(
            modifier = f1_2.d(Modifier),
            topBar = {
                val backgroundColor = z_2.a_5.current.a()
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
            // Applying the scaffold's content padding keeps the body clear of the top bar.
            innerBody(Modifier.padding(it))
        }
    }
}
