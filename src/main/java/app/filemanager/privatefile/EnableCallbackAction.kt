/*
 * A click handler that reports true to onResult and does nothing else.
 */
package app.filemanager.privatefile

/*
* 启动回调*/
class EnableCallbackAction(
    private val onResult: (Boolean) -> Unit
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        onResult(true)
    }
}
