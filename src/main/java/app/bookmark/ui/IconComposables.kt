/*
 * Holds reusable composable lambdas: five filled Material icons with no content description, plus
 * the spacer at the top of the bookmark list.
 */
package app.bookmark.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because these are vals on an object, each lambda is created once. Callers such as the top bar
 * and the list therefore pass the same instance every time.
 */
object IconComposables {
    val backIcon: (@Composable () -> Unit) = {
        Icon(
            Icons.Filled.ArrowBack,
            contentDescription = null
        )
    }
    val searchIcon: (@Composable () -> Unit) = {
        Icon(
            Icons.Filled.Search,
            contentDescription = null
        )
    }
    /**
     * The top bar uses this for its edit button, which it shows only when exactly one item is
     * selected.
     */
    val editIcon: (@Composable () -> Unit) = {
        Icon(
            Icons.Filled.Edit,
            contentDescription = null
        )
    }
    val deleteIcon: (@Composable () -> Unit) = {
        Icon(
            Icons.Filled.Delete,
            contentDescription = null
        )
    }
    /**
     * This is shown outside selection mode. Its button's ConfirmAction calls
     * onSelectionToggle(true), which turns selection mode on.
     */
    val shareIcon: (@Composable () -> Unit) = {
        Icon(
            Icons.Filled.Share,
            contentDescription = null
        )
    }
    /**
     * A 10dp spacer used as the first item of the bookmark list.
     */
    val listTopSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(10.dp))
    }
}
