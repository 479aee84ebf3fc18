package app.torrevik

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Whether the soft keyboard is open (rememberKeyboardState), under the name the address field uses.
 */
@Composable
fun keyboardAsState(): State<KeyboardState> = rememberKeyboardState()
