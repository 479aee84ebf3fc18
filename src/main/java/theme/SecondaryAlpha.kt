package theme

import androidx.compose.material.ContentAlpha
import androidx.compose.runtime.Composable

/**
 * The content alpha of secondary texts: Material's medium emphasis.
 */
@Composable
fun secondaryAlpha(): Float = ContentAlpha.medium
