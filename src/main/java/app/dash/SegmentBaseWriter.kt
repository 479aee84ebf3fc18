package app.dash

import com.google.android.exoplayer2.source.dash.manifest.RangedUri
import com.google.android.exoplayer2.source.dash.manifest.Representation
import org.xmlpull.v1.XmlSerializer

/**
 * A single-file representation: the byte ranges of its segment index and of its initialization
 * data inside the downloaded file. For example start 0 and length 800 give "0-799".
 */
class SegmentBaseWriter(
    val representation: Representation,
    val initialization: RangedUri,
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        representation.indexUri?.let { index ->
            range(index)?.let { serializer.attribute(null, "indexRange", it) }
        }
        with(DashXml.Element) {
            write(serializer, "Initialization") { initializationSerializer ->
                range(initialization)?.let { initializationSerializer.attribute(null, "range", it) }
            }
        }
    }

    /** Null when the length is unknown (C.LENGTH_UNSET), which leaves the range out. */
    private fun range(uri: RangedUri): String? =
        if (uri.length < 0) null else "${uri.start}-${uri.start + uri.length - 1}"
}
