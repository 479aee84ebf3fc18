/*
 * Function object that maps a source to its extension, which may be null.
 */
package app.torrevik.detector

object DetectedResourceExtensionMapper : (DetectedResource.Source) -> String? {
    override fun invoke(source: DetectedResource.Source): String? {
        return source.extension
    }
}
