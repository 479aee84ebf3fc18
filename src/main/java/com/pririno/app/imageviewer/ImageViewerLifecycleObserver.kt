/*
 * Reports the owner's resumed state to a ResumeStateListener: true when the owner resumes and
 * false when it pauses. The other lifecycle callbacks do nothing.
 */
package com.pririno.app.imageviewer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import listener.ResumeStateListener

class ImageViewerLifecycleObserver(
    private val callback: ResumeStateListener
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
        // This runs before onStop, so the listener sees false as soon as the owner leaves the
        // resumed state.
        callback.setResumed(false)
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        callback.setResumed(true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
