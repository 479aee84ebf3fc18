package app.ui2

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.settings.SettingOptions
import app.settings.SettingType
import app.settings.SettingsDefaults
import app.state.AppStateLocals
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * displays a list of options, it highlights which of them have been selected
 *
 * @param selectedValue the value of the item that should be highlighted as "checked"
 * @param navBack called when back key is pressed
 * @param onSelect called when an option is clicked
 * @param settings the options to display, defaults to [SettingsDefaults.localeOptions]
 * @see SettingOptions
 */
@Composable
fun SettingOptionsList(
  selectedValue: String = "",
  navBack: () -> Boolean,
  settings: SettingOptions = SettingsDefaults.localeOptions,
  onSelect: (String) -> Unit = {},
) {
  // the layout context
  val ctx = LocalContext.current

  // the title is looked up again whenever this value changes
  val locale by AppStateLocals.localAppState.current.locale.collectAsState(initial = "sys")

  // Empty until the effect below runs, so the first frame shows a blank title.
  val title = remember { mutableStateOf("") }

  // Keyed on the collected locale, so the title is read from resources again after a language
  // change and shows the new language; the initial "sys" value makes it run once on first
  // composition.
  LaunchedEffect(locale) {
    title.value = when (settings.name) {
      SettingType.LOCALE -> ctx.resources.getString(R.string.settings_locale)
      SettingType.THEME -> ctx.resources.getString(R.string.settings_theme)
      SettingType.SEARCHENGINE -> ctx.resources.getString(R.string.settings_searchEngine)
    }
  }

  val systemUiController = rememberSystemUiController()
  val backgroundColor = MaterialTheme.colors.primary
  // SideEffect runs after every successful composition, so the bar colour follows background
  // colour changes.
  SideEffect { systemUiController.setSystemBarsColor(backgroundColor) }

  NavScreen.show(navBack, title.value) { padding ->
    LazyColumn(
      modifier = Modifier
        .selectableGroup(),
      contentPadding = PaddingValues(horizontal = 10.dp, vertical = 20.dp),
      verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
      items(count = settings.items.size) { index ->
        val setting = settings.items[index]

        // The whole row is the click target; it counts as selected only when its value equals
        // selectedValue exactly, so the default "" matches only an item whose value is "".
        Row(
          modifier = Modifier
            .fillMaxWidth(1f)
            .selectable(
              selected = setting.value == selectedValue,
              role = Role.RadioButton,
              onClick = { onSelect.invoke(setting.value.orEmpty()) }
            ),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // onClick is null so the row's selectable handles clicks and the button only shows
          // state.
          RadioButton(
            selected = setting.value == selectedValue,
            onClick = null
          )

          Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
          ) {
            Text(
              text = setting.title,
              style = MaterialTheme.typography.body1,
              modifier = Modifier
                .padding(start = 16.dp),
            )

            // TextUtils.isEmpty is true for null, so the description cannot be null inside this
            // branch.
            if (!TextUtils.isEmpty(setting.description))
              Text(
                text = setting.description!!,
                modifier = Modifier
                  .padding(start = 16.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.W600,
              )
          }
        }
      }
    }
  }
}
