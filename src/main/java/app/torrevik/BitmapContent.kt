/*
 * Passes the bitmap to FavIcon with a 22 dp square modifier; because padding comes after size, the
 * 5 dp start padding leaves 17 dp of width inside.
 */
package app.torrevik

import android.graphics.Bitmap
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun BitmapContent(bitmap: Bitmap) {
    FavIcon(bitmap = bitmap,
        modifier = Modifier
            .size(22.dp)
            .padding(start = 5.dp)
    )
}
