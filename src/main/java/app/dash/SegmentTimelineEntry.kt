package app.dash

import org.xmlpull.v1.XmlSerializer

/**
 * One S element of a SegmentTimeline: the segment's duration in the template's timescale, which is
 * microseconds.
 */
class SegmentTimelineEntry(val durationUs: Long) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        serializer.attribute(null, "d", durationUs.toString())
    }
}
