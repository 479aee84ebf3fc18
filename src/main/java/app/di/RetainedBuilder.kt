/*
 * Builds the activity-retained component and, from it, one component per activity, all handed the
 * same AppComponent unchanged. The Hilt runtime calls savedStateHandleHolder and then build on
 * RetainedBuilder. activityComponentBuilder on the result gives an ActivityBuilder, whose activity
 * must be set before build. The holder and the activity are stored in their builders, and each
 * component built holds only the AppComponent.
 */
package app.di

import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import android.app.Activity

/**
 * Builds the activity-retained component, from which an activity gets its own component (the one
 * that injects it) and the builder of its view models (ComponentBuilder.kt).
 */
class RetainedBuilder(val component: AppComponent) : ActivityRetainedComponentBuilder {

    /**
     * build does not read this, so a missing holder does not stop the build.
     */
    var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder {
        this.savedStateHandleHolder = holder
        return this
    }

    override fun build(): ActivityRetainedComponent = RetainedComponent(component)

    class RetainedComponent(val component: AppComponent) : ActivityRetainedComponent {
        fun activityComponentBuilder(): ActivityComponentBuilder = ActivityBuilder(component)
    }

    class ActivityBuilder(val component: AppComponent) : ActivityComponentBuilder {
        var activity: Activity? = null

        override fun activity(activity: Activity): ActivityComponentBuilder {
            this.activity = activity
            return this
        }

        override fun build(): ActivityComponent {
            // Throws IllegalStateException when activity() was not called first; past this check
            // the activity is not used.
            checkNotNull(activity) { "${Activity::class.java.canonicalName} must be set" }
            return ActivityComponentImpl(component)
        }
    }

    /**
     * One activity's component; it injects MainActivity (MainActivityInjector.kt).
     */
    class ActivityComponentImpl(val component: AppComponent) : ActivityComponent
}
