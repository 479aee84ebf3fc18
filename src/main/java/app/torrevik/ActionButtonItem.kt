/*
 * Draws a full-width row holding a centered, pill-shaped button that spans 80 percent of the
 * width, filled with an app color resource and with white content; pressing it runs the callback
 * given to the constructor.
 */
package app.torrevik

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.RoundedCornerShape
import com.pririno.video.downloader.R

class ActionButtonItem(private val context: Context, private val onClick: () -> Unit) {
    /**
     * The content is an extension on LazyItemScope, so it can only be called from inside a lazy
     * list item.
     */
    @Composable
    fun LazyItemScope.Content() {
        Box(
            Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The color is looked up through the stored context on every recomposition and wrapped
            // as a Compose color.
            val mainColor = Color(context.resources.getColor(R.color.main_l_brush))
            Button(
                modifier = Modifier
                    .fillMaxWidth(0.8f),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = mainColor,
                    contentColor = Color.White
                ),
                onClick = { onClick() },
            ) {
                Text("")
            }
        }
    }
}
