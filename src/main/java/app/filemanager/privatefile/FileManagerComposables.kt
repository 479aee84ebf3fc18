/*
 * Holds reusable composable lambdas for the file manager screen: six icons from the filled
 * Material set and one text button label. As values stored in an object, each is created once, so
 * callers pass the same lambda instance into slot parameters rather than writing the content
 * inline.
 */
package app.filemanager.privatefile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.pririno.video.downloader.R

object FileManagerComposables {
 /**
  * Every icon here passes a null content description, so screen readers skip it; any spoken label
  * has to come from the enclosing control.
  */
 val clearIconLambda : @Composable () -> Unit = { Icon(imageVector = Icons.Filled.Clear, contentDescription = null) }
val backIconLambda: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null) }
val closeIconLambda: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.Close, contentDescription = null) }
val deleteIconLambda: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.Delete, contentDescription = null) }
val selectAllIconLambda: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.SelectAll, contentDescription = null) }
val checkIconLambda: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.CheckCircle, contentDescription = null) }
/**
 * The RowScope receiver lets this fill a button's content slot. The label is read from resources
 * when composed, so it follows the current locale, at a fixed 14 sp size.
 */
val textButtonLabelLambda: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.txt_ok), fontSize = 14.sp) }
}
