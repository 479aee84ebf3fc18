/*
 * Combines URL predicates so that a URL matches when any one of them matches; an empty list
 * matches nothing.
 */
package app.torrevik.detector

class AnyOfMatcher(val matchers: List<(String) -> Boolean>) : (String) -> Boolean {
    override fun invoke(url: String) = matchers.any { it(url) }
}
