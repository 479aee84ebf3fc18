/*
 * Wraps the navigation library's composable destination so that each destination's view models
 * live in its own back-stack entry but are built by the hosting activity's default factory. For
 * each entry it finds the activity, builds one remembered owner, and provides it as
 * LocalViewModelStoreOwner before calling content, so any viewModel() inside content resolves
 * through it.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable as navComposable
import com.pririno.app.applovin.AdActivityHelper

/**
 * A NavHost destination whose viewModel() calls keep their view models in the back-stack entry's
 * store but build them with the activity's factory, the one that knows the app's view models.
 */
fun NavGraphBuilder.composable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable (NavBackStackEntry) -> Unit
) {
    navComposable(route, arguments) { entry ->
        val activity = AdActivityHelper.findActivity(LocalContext.current) as ComponentActivity
        // Keyed on the entry, so recompositions reuse one owner per entry.
        val owner = remember(entry) {
            object : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
                /**
                 * Because the store is the entry's, its view models are cleared when the entry
                 * leaves the back stack.
                 */
                override val viewModelStore: ViewModelStore get() = entry.viewModelStore
                override val defaultViewModelProviderFactory: ViewModelProvider.Factory
                    get() = activity.defaultViewModelProviderFactory
                /**
                 * The entry's extras carry its arguments and saved state, so a SavedStateHandle in
                 * the view model sees the route's arguments.
                 */
                override val defaultViewModelCreationExtras: CreationExtras
                    get() = entry.defaultViewModelCreationExtras
            }
        }
        CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { content(entry) }
    }
}
