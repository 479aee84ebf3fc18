/*
 * Kinds of help pager page: single image, multiple images, or sections.
 */
package app.help

enum class PageType {
    SingleImage, MultiImage, Sections
}
