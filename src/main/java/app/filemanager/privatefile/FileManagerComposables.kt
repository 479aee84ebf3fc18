package app.filemanager.privatefile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.pririno.video.downloader.R

/**
 * Lambdas are held as vals so each is built once and reused across recompositions rather than
 * recreated.
 */
object FileManagerComposables {
 /**
  * A null contentDescription leaves these icons out of accessibility announcements.
  */
 val viewIconLambda : @Composable () -> Unit = { Icon(imageVector = g0.c_2.a(), contentDescription = null) }
val searchIconLambda: @Composable () -> Unit = { Icon(imageVector = g0.a_2.a(), contentDescription = null) }
val refreshIconLambda: @Composable () -> Unit = { Icon(imageVector = g0.f_2.b(), contentDescription = null) }
val folderIconLambda: @Composable () -> Unit = { Icon(imageVector = g0.m_2.a(), contentDescription = null) }
val sortIconLambda: @Composable () -> Unit = { Icon(imageVector = g0.f_2.a(), contentDescription = null) }
val moreIconLambda: @Composable () -> Unit = { Icon(imageVector = g0.h_2.a(), contentDescription = null) }
/**
 * The RowScope receiver fits a button's content slot.
 */
val textButtonLabelLambda: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.txt_ok), fontSize = 14.sp) }
}
