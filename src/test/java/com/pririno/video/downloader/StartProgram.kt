package com.pririno.video.downloader

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.room.MultiInstanceInvalidationService
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.appstate.updateShowHelp
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ContentProviderController
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program the way Android does (DownloaderComposeApplication, then MainActivity, from the app's
 * manifest) under Robolectric, prints the texts of the first screen and writes a PNG of it
 * (target/first-screen.png). Run with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        launchMainActivity(tutorialSeen = false).onActivity { activity ->
            rule.waitForIdle()
            println("First screen texts:")
            screenTexts(rule).forEach { println("  $it") }
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val png = File("target/first-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${png.absolutePath}")
        }
    }
}

/**
 * Robolectric binds no real service: Room's multi-instance invalidation service is declared unbindable. Robolectric
 * creates none of the manifest's content providers either (androidx.startup's among them): they are created here, as
 * Android creates them at the app's start. Unless [tutorialSeen] is false, the stored state then records that the help
 * tutorial was seen, so the main screen stays. [beforeStart] runs after that, then MainActivity starts (from [intent]
 * when one is given).
 */
fun launchMainActivity(
    intent: Intent? = null,
    tutorialSeen: Boolean = true,
    beforeStart: (DownloaderComposeApplication) -> Unit = {},
): ActivityScenario<MainActivity> {
    val app = ApplicationProvider.getApplicationContext<DownloaderComposeApplication>()
    shadowOf(app).declareComponentUnbindable(ComponentName(app, MultiInstanceInvalidationService::class.java))
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        .providers.orEmpty().forEach { ContentProviderController.of(Class.forName(it.name).newInstance() as ContentProvider).create(it) }
    if (tutorialSeen) runBlocking { app.component.appPreferencesProvider.get().updateShowHelp(true) }
    beforeStart(app)
    return if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch(intent)
}

fun screenTexts(rule: androidx.compose.ui.test.junit4.ComposeTestRule): List<String> =
    rule.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
        .map { it.text }

fun main() {
    val result = JUnitCore.runClasses(StartProgram::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
