/*
 * Pairs an engine name with its %s query URL and an icon URL.
 */
package app.settings

data class SearchEngine(val name:String, val url:String, val icon:String)
