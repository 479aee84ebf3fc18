/*
 * Seeds a newly created database with one default settings row, one app-state row with counters
 * and timestamps at zero, and one blank tab marked as current.
 */
package com.pririno.app.data

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.Locale

class DefaultSettingsCallback : RoomDatabase.Callback(){
    /**
     * Room calls onCreate only when the database file is first created, not on each open, so these
     * rows are inserted once.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        // The keys must match the column names of the AppSettingItem table, and SQLite stores the
        // Boolean values as 1 or 0.
        val values = ContentValues()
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
        db.insert("AppSettingItem", SQLiteDatabase.CONFLICT_NONE, values)

        val stateValues = ContentValues()
        // Every counter and timestamp starts at 0L, so the first startup begins counting from
        // zero.
        stateValues.put("startUpTimes", 0L)
        stateValues.put("latestStartupTime", 0L)
        stateValues.put("isShowHelp", false)
        stateValues.put("playTimes", 0L)
        stateValues.put("imageViewTimes", 0L)
        stateValues.put("downloadScreenADShowTs", 0L)
        stateValues.put("createDownloadTimes", 0L)

        db.insert("AppStateItem", SQLiteDatabase.CONFLICT_NONE, stateValues)


        val tabValues = ContentValues()
        // about:blank serves as both title and URL, so the first tab opens to an empty page.
        val defText = "about:blank"
        tabValues.put("title", defText)
        tabValues.put("url", defText)
        tabValues.put("isCurrent", true)
        db.insert("TabItem", SQLiteDatabase.CONFLICT_NONE, tabValues)

    }
}
