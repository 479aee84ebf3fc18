/*
 * Draws one tappable row of a lazy list: a dimmed search icon, then a single-line label, with a
 * divider below. A tap runs the ConfirmUrlAction built from all five parameters. The row holds no
 * state of its own, and what a tap does is left to that action.
 */
package app.torrevik

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.setting.AppSettingItem

@Composable
private fun LazyItemScope.SearchOptionItem(
    label: String,
    data: AppSettingItem,
    onToggle: (Boolean) -> Unit,
    context: Context,
    onSelect: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
            modifier =
                Modifier
                    .padding(start = 15.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                    .clickable(onClick = ConfirmUrlAction(label, data, onToggle, context, onSelect)),
        ) {
            Icon(
                imageVector = Icons.Outlined.Search,
                contentDescription = null,
                tint = MaterialTheme.colors.onSurface.copy(alpha = 0.7f),
            )

            Text(
                text = label,
                modifier = Modifier.padding(horizontal = 10.dp).weight(weight = 0.7f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        Divider(Modifier.padding(vertical = 5.dp))
    }
}
