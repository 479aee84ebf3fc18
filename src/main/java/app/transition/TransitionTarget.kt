package app.transition

import android.graphics.drawable.Drawable
import android.view.View
import app.target.ImageTarget

/**
 * A target that [Transition] implementations draw into.
 */
interface TransitionTarget : ImageTarget {

    /**
     * The view backing this target.
     */
    val view: View

    /**
     * The drawable used as the start of a transition.
     */
    val placeholder: Drawable?
}
