package app.evredor

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import app.R

/**
 * invoke lets callers write EvreDorComposables() like a composable function.
 */
object EvreDorComposables {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.c_url_string_resource))
    }
}
