/*
 * Wraps content in a MaterialTheme whose colors follow the app state's theme and locale settings.
 * One effect picks the light or dark palette and writes the matching night flag into the context
 * resources. Another rebuilds the resources' locale. Both settings start as "sys", meaning follow
 * the system. The palette lives in remembered state, so the effect's assignment recomposes
 * MaterialTheme with the new colors.
 */
package app.ui.theme

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import app.state.AppStateLocals
import java.util.Locale

/**
 * Only primary and secondary are overridden; the other color slots keep the Material defaults.
 */
val darkColorScheme = darkColors(
    primary = darkPrimary,
    secondary = darkSecondary,
)

val lightColorScheme = lightColors(
    primary = lightPrimary,
    secondary = lightSecondary,
)

@Composable
fun DownloaderComposeTheme(
    darkTheme: Boolean = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES,
    content: @Composable () -> Unit
) {

    val ac = LocalContext.current
    val resources = ac.resources

    val theme = AppStateLocals.localAppState.current.theme.collectAsState("sys")
    val locale = AppStateLocals.localAppState.current.locale.collectAsState("sys")

    // Starts from the system night flag, so the first frame has a palette before the theme effect
    // runs.
    var selectedColorScheme by remember { mutableStateOf(if (darkTheme) darkColorScheme else lightColorScheme) }
    // Captured once at first composition; the "sys" case falls back to it.
    var isInDarkTheme by remember { mutableStateOf(darkTheme) }
    
    // Apply the chosen theme and keep the resources' night mode in sync with it
    LaunchedEffect(theme.value){

        selectedColorScheme = when(theme.value){
            "light" -> lightColorScheme
            "dark" -> darkColorScheme
            else -> {
                if(isInDarkTheme) {
                    darkColorScheme
                }
                else {
                    lightColorScheme
                }
            }
        }
        
        // Compares against the shared dark instance assigned just above.
        if(selectedColorScheme == darkColorScheme){
            val config = Configuration(resources.configuration)
            // Clears the night bits, then sets one: for example, uiMode 0x11 becomes 0x01 after
            // the mask, then 0x21 with NIGHT_YES.
            config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
            resources.updateConfiguration(config, null)
        }
        else{
            val config = Configuration(resources.configuration)
            config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_NO
            resources.updateConfiguration(config, null)
        }
    }

    // Apply the chosen locale ("sys" keeps the system locale)
    LaunchedEffect(locale.value){

        val config = ac.resources.configuration

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            if(locale.value != "sys"){

                // valid values are en-US (language-country)
                val langTag = locale.value.split("-")
                // A tag such as "en-US" gives language en and country US, "fr" gives only a
                // language, and parts past the second are ignored.
                val passedLocale = if(langTag.size == 1){
                    Locale(langTag[0])
                }
                else{
                    Locale(langTag[0], langTag[1])
                }

                config.setLocale(passedLocale)
                config.setLocales(LocaleList(passedLocale))
            }
            else{

                // Restores the system locale list.
                config.setLocales(Resources.getSystem().configuration.locales)
            }

            // Pushes the changed configuration into the context resources, so later resource
            // lookups use the new locale.
            ac.resources.updateConfiguration(config, ac.resources.displayMetrics)

        }
        else{
                // Before Android N there is no locale list, so only the single locale is set,
                // built from the whole value as its language.
                config.setLocale(if(locale.value != "sys") Locale(locale.value) else Resources.getSystem().configuration.locale)
                ac.resources.updateConfiguration(config, ac.resources.displayMetrics)
        }
    }

    MaterialTheme(
        colors = selectedColorScheme,
        typography = typography,
        shapes = shapes,
        content = content
    )
}
