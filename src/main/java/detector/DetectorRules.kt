package detector

import app.torrevik.detector.AnyOfMatcher
import app.torrevik.detector.MimeResolver
import app.torrevik.detector.NotMatcher
import app.torrevik.detector.extensionToMime

// The detector helpers of app.torrevik.detector under the names the detector config parser imports.

/** Accepts what the page's domain matcher rejects (a source from another site). */
typealias DomainSourceMatcher = NotMatcher

/** Ignores a source when any of its matchers accepts it. */
typealias SourceIgnoreRule = AnyOfMatcher

/** The MIME type of an intercepted request by the first resource URL rule that matches it. */
typealias ResourceUrlRules = MimeResolver

/** The MIME type of a file extension ("mp4", "m3u8", "mpd", "jpg"), or null. */
fun resolveMimeType(extension: String?): String? = extension?.extensionToMime()
