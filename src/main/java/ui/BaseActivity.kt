package ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.RetainedBuilder
import app.di.injectMainActivity
import app.di.ViewModelModuleBase
import app.di.viewModelComponentBuilder
import com.pririno.video.downloader.MainActivity
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint

/**
 * MainActivity's base: injects its @Inject fields from the application's component as soon as
 * the activity has a context (during super.onCreate, before MainActivity.onCreate reads them),
 * and builds the app's view models through the component's view-model map.
 */
abstract class BaseActivity : ComponentActivity() {

    /**
     * This activity's part of the app's component, made the first time it is needed.
     */
    val retainedComponent: RetainedBuilder.RetainedComponent by lazy {
        EntryPointAccessors.fromApplication(
            applicationContext,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint::class.java
        ).retainedComponentBuilder().build() as RetainedBuilder.RetainedComponent
    }

    var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    /**
     * Injects once, however often the context becomes available.
     */
    protected open fun inject() {
        if (!injected) {
            injected = true
            val activityComponent = retainedComponent.activityComponentBuilder().activity(this).build()
            (activityComponent as RetainedBuilder.ActivityComponentImpl).injectMainActivity(this as MainActivity)
        }
    }

    /**
     * View models in the component's map are built by their provider; any other class goes to the
     * activity's own default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val fallback = super.defaultViewModelProviderFactory
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    val viewModels = (retainedComponent.viewModelComponentBuilder().build() as ViewModelModuleBase)
                        .getViewModelMap()
                    val provider = viewModels[modelClass.name] ?: return fallback.create(modelClass, extras)
                    @Suppress("UNCHECKED_CAST")
                    return provider.get() as T
                }
            }
        }
}
