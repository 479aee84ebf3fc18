package app.di

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/**
 * Builds the view-model level component (ViewModelFactoryModule) under one activity. No view
 * model of the app takes a SavedStateHandle, so the handle and lifecycle are only kept.
 */
class ComponentBuilder(val component: AppComponent) : ViewModelComponentBuilder {

    var savedStateHandle: SavedStateHandle? = null

    var viewModelLifecycle: ViewModelLifecycle? = null

    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
        this.savedStateHandle = handle
        return this
    }

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder {
        this.viewModelLifecycle = viewModelLifecycle
        return this
    }

    override fun build(): ViewModelComponent = ViewModelFactoryModule(component, this)
}

/**
 * The builder of the view models of the activity that owns this retained component.
 */
fun RetainedBuilder.RetainedComponent.viewModelComponentBuilder(): ViewModelComponentBuilder = ComponentBuilder(component)
