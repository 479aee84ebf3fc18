/*
 * Writes the Representation elements of one adaptation set. For audio it keeps only the item's
 * chosen language and for video only its chosen width, and it hands each kept representation to
 * RepresentationWriter. Every representation appends its download jobs to the one segments list
 * passed in.
 */
package app.dash

import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet
import org.xmlpull.v1.XmlSerializer

class AdaptationSetWriter(
    val adaptationSet: AdaptationSet,
    val fileItem: FileItemWithHeaders,
    val periodDurationUs: Long,
    val segments: MutableList<DownloadJob>,
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // A return@forEach skips only the current representation, and the loop goes on with the
        // next one.
        adaptationSet.representations.forEach { representation ->
            when (adaptationSet.type) {
                // audio: keep only the chosen language
                C.TRACK_TYPE_AUDIO -> {
                    // With no media meta or no audio language, every audio representation is kept.
                    val lang = fileItem.item.mediaMeta?.audio?.lang
                    if (lang != null && lang != representation.format.language) {
                        return@forEach
                    }
                }
                // video: keep only the chosen width
                C.TRACK_TYPE_VIDEO -> {
                    val dimensions = fileItem.item.mediaMeta?.dimensions
                    // Only width is compared, so a chosen width of 1280 keeps every 1280-wide
                    // representation whatever its height.
                    if (dimensions != null && dimensions.width != representation.format.width) {
                        return@forEach
                    }
                }
            }
            (DashXml.baseUrls.selectBaseUrl(representation.baseUrls)?.url ?: return@forEach).let { base ->
                with(DashXml.Element) {
                    write(
                        serializer,
                        "Representation",
                        RepresentationWriter(
                            representation,
                            periodDurationUs,
                            base,
                            segments,
                            fileItem,
                        )
                    )
                }
            }
        }
    }
}
