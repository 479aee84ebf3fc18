/*
 * Loads the list of test ad configurations from the raw resource ad_test as JSON when the view
 * model is built, so testAds is filled before any caller reads it.
 */
package com.pririno.app.ad_test

import app.adtest.AdTestConfig
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class AdTestViewModel (application: Application) : AndroidViewModel(application) {
    val testAds = ArrayList<AdTestConfig>()

    init {
        //load ad_test.json from res/raw
        val applicationContext = application.applicationContext
        val resources = applicationContext.resources

        // getIdentifier returns 0 when no raw resource has this name, and openRawResource then
        // throws, so a missing file fails the view model's construction.
        val resid = resources.getIdentifier("ad_test","raw", applicationContext.packageName)
        val inputStream = resources.openRawResource(resid)

        val reader = BufferedReader(InputStreamReader(inputStream))
        // use closes the reader and stream after the text is read; JSON that does not match
        // AdTestConfig throws from init.
        testAds.addAll(Json.decodeFromString<List<AdTestConfig>>(reader.use { it.readText() }))
    }
}
