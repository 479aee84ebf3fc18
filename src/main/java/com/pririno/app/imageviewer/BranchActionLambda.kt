package com.pririno.app.imageviewer

class BranchActionLambda(
    private val source: String,
    private val privateAction: () -> Unit,
    private val navBack: () -> Boolean,
    private val afterAction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // afterAction runs in both branches.
        if (source == "private") privateAction() else navBack()
        afterAction()
    }
}
