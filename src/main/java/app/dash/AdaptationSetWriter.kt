package app.dash

import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import org.xmlpull.v1.XmlSerializer

class AdaptationSetWriter(
    val adaptationSet: wb.a_2,
    val fileItem: FileItemWithHeaders,
    val periodDurationUs: Long,
    val segments: MutableList<DownloadJob>,
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        adaptationSet.c.forEach { representation ->
            when (adaptationSet.b) {
                // audio: keep only the chosen language
                1 -> {
                    val lang = fileItem.item.mediaMeta?.audio?.lang
                    if (lang != null && lang != representation.a.d) {
                        return@forEach
                    }
                }
                // video: keep only the chosen width
                2 -> {
                    val dimensions = fileItem.item.mediaMeta?.dimensions
                    if (dimensions != null && dimensions.width != representation.a.r) {
                        return@forEach
                    }
                }
            }
            (DashXml.baseUrls.d(representation.b)?.a ?: return@forEach).let { base ->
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
