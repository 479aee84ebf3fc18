/*
 * Function object that closes the dialog by calling setShow(false).
 */
package app.bookmark.ui

internal class DismissCallback(
    private val setShow: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        setShow(false)
    }
}
