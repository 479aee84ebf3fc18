/*
 * Draws a small padded box that shows the detected resource's poster, cropped to a circle,
 * whenever the WebViewState holds one, and always centers a down arrow on top of it. The poster is
 * loaded by Coil with any request headers stored alongside it. The arrow's vertical offset comes
 * from a remembered Animatable that ArrowBounceAnimation drives, and that animation restarts each
 * time the detected resource changes. The class is a composable function object, so it can be
 * passed wherever a composable lambda is expected.
 */
package app.torrevik

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.pririno.video.downloader.R
import org.json.JSONObject

class HeaderedImageContent(
    private val videoState: WebViewState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier.padding(6.dp),
        ) {
            val context = LocalContext.current
            // The poster appears only with a detected resource; the arrow always shows.
            if (videoState.detectedResource != null) {
                // The poster headers must be a JSON object string, or the JSONObject constructor
                // throws during composition. Each key becomes a header name with its string value,
                // so {"Cookie":"a=1"} adds the header Cookie: a=1.
                val request = ImageRequest.Builder(context).also { builder ->
                    builder.data(videoState.detectedResource?.poster?.uri)

                    videoState.detectedResource?.poster?.headers?.let { headers ->
                        val headersJson = JSONObject(headers)
                        for (i in headersJson.keys()) {
                            builder.addHeader(i, headersJson.getString(i))
                        }
                    }
                }.build()

                val painter = rememberAsyncImagePainter(
                    request
                )
                // Crop scales the poster to cover the whole box, and the clip then trims it to a
                // circle, so no letterboxing shows.
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            }

            // The offset starts at 0 and is in pixels, because offset takes an IntOffset. It is
            // remembered so its value survives recomposition.
            val offsetY = remember { Animatable(0, Int.VectorConverter) }
            // Keyed on detectedResource: a new value cancels the running coroutine and starts
            // another with the same Animatable.
            LaunchedEffect(videoState.detectedResource) {
                ArrowBounceAnimation(videoState, offsetY).execute()
            }

            val downArrowIcon = painterResource(id = R.mipmap.down_arrow)

            // The arrow is declared after the poster so it draws above it. The lambda form of
            // offset reads the animated value at placement, so each frame moves the arrow without
            // recomposing it.
            Image(
                painter = downArrowIcon,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(width = 12.dp, height = 15.dp)
                    .offset { IntOffset(x = 0, y = offsetY.value) },
            )
        }
    }

}
