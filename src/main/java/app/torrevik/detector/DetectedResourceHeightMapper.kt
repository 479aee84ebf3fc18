/*
 * Function object that maps a source to its height. It gives null when dimensions are missing.
 */
package app.torrevik.detector

object DetectedResourceHeightMapper : (DetectedResource.Source) -> Int? {
    override fun invoke(source: DetectedResource.Source): Int? {
        return source.dimensions?.height
    }
}
