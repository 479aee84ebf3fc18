package com.pririno.app.videoplayer

import androidx.compose.runtime.MutableState

/**
 * Runs the callback matching the given visibility and then shows the visibility notification.
 */
class PrivacyToggleAction(
    private val currentVisibility: String,
    private val setPrivate: () -> Unit,
    private val setPublic: () -> Unit,
    private val showContentVisibilityNotification: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Any value other than "private", including an empty one, runs setPublic.
        if (currentVisibility == "private") setPrivate() else setPublic()
        // Set after either callback has returned.
        showContentVisibilityNotification.value = true
    }
}
