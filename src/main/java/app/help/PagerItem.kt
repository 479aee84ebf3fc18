/*
 * One help pager page, where image and sections are optional and default to null.
 */
package app.help

data class PagerItem(
    val pageType: PageType,
    val title: String,
    val image: String? = null,
    val sections: List<String>? = null
)
