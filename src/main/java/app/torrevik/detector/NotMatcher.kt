/*
 * Inverts a URL predicate, matching exactly the URLs it rejects.
 */
package app.torrevik.detector

class NotMatcher(val predicate: (String) -> Boolean) : (String) -> Boolean {
    override fun invoke(url: String) = !predicate(url)
}
