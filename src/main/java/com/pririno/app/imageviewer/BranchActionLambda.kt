/*
 * A no-argument action that picks the exit route from source: the exact string "private" opens
 * private files, and any other value navigates back.
 */
package com.pririno.app.imageviewer

/**
 * navBack returns a Boolean, and the invoke below ignores that result.
 */
class BranchActionLambda(
    private val source: String,
    private val navToPrivateFiles: () -> Unit,
    private val navBack: () -> Boolean,
    private val changeShowSystemBar: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // changeShowSystemBar runs in both branches.
        if (source == "private") navToPrivateFiles() else navBack()
        changeShowSystemBar()
    }
}
