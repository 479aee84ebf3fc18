/*
 * Carries a Drawable, the ImageRequest it belongs to and its metadata, as a BookmarkRepository
 * subtype.
 */
package app.result

import android.graphics.drawable.Drawable

data class SuccessResult(
    override val drawable: Drawable,
    override val request: ImageRequest,

    val metadata: BookmarkRepository.Metadata,
) : BookmarkRepository() {

}
