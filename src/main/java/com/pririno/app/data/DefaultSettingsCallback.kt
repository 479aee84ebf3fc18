package com.pririno.app.data

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import p4.y_2
import v4.c_2
import java.util.Locale

class DefaultSettingsCallback : y_2.b_2(){
    /**
     * Seeds exactly one row each in AppSettingItem, AppStateItem and TabItem.
     */
    override fun a(db: u4.b_2) {
        val values = ContentValues()
        // Captures the device language when seeding runs. Later device locale changes do not
        // update it.
        values.put("locale", Locale.getDefault().language)
        values.put("homePage", "Google")
        values.put("downloadPath", "")
        values.put("hideActionBarBtnLabel", false)
        values.put("wifiOnly", true)
        values.put("syncToGallery", false)
        values.put("blockAds", true)
        values.put("searchEngine", "Google")
        values.put("savePwd", true)
        values.put("theme", "light")
        values.put("receivePush", true)
        values.put("vpn", false)
        values.put("isEEA", true)
        (db as c_2).g("AppSettingItem", SQLiteDatabase.CONFLICT_NONE, values)

        val stateValues = ContentValues()
        // All counters and timestamps start at zero.
        stateValues.put("startUpTimes", 0L)
        stateValues.put("latestStartupTime", 0L)
        stateValues.put("isShowHelp", false)
        stateValues.put("playTimes", 0L)
        stateValues.put("imageViewTimes", 0L)
        stateValues.put("downloadScreenADShowTs", 0L)
        stateValues.put("createDownloadTimes", 0L)

        (db as c_2).g("AppStateItem", SQLiteDatabase.CONFLICT_NONE, stateValues)


        val tabValues = ContentValues()
        // Starts with one blank tab marked current, so a current tab exists from the beginning.
        val defText = "about:blank"
        tabValues.put("title", defText)
        tabValues.put("url", defText)
        tabValues.put("isCurrent", true)
        (db as c_2).g("TabItem", SQLiteDatabase.CONFLICT_NONE, tabValues)

    }
}
