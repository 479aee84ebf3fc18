package com.pririno.app.imageviewer

class BranchActionLambda(
    private val source: String,
    private val navToPrivateFiles: () -> Unit,
    private val navBack: () -> Boolean,
    private val afterAction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // afterAction runs in both branches.
        if (source == "private") navToPrivateFiles() else navBack()
        afterAction()
    }
}
