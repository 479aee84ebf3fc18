package app.di

import androidx.lifecycle.ViewModel
import dagger.hilt.android.components.ViewModelComponent
import javax.inject.Provider

/**
 * The view-model level component: a provider for every view model, keyed by the view model's
 * class name.
 */
abstract class ViewModelModuleBase : ViewModelComponent {
    abstract fun getViewModelMap(): Map<String, Provider<ViewModel>>
}
