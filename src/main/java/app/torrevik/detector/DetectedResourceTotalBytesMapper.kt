/*
 * Function object that maps a source to its total byte count, which may be null.
 */
package app.torrevik.detector

object DetectedResourceTotalBytesMapper : (DetectedResource.Source) -> Long? {
    override fun invoke(source: DetectedResource.Source): Long? {
        return source.totalBytes
    }
}
