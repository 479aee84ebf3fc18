/*
 * Declares the Room database with one abstract accessor per DAO, and Room generates their
 * implementations. The companion keeps one shared instance so callers can reuse it.
 */
package com.pririno.app.data

import app.appstate.AppStateDao
import app.bookmark.BookmarkDao
import app.data.file.FileDownloadDao
import app.history.HistoryWebsiteDao
import androidx.room.RoomDatabase
import app.billing.data.PurchaseDao
import app.setting.SettingStore
import app.tabs.db.TabDao

abstract class AppDatabase : RoomDatabase(){

    abstract fun tabDao(): TabDao
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun billingDao(): PurchaseDao
    abstract fun fileDao(): FileDownloadDao
    abstract fun historyWebsiteDao(): HistoryWebsiteDao
    abstract fun appSettingDao(): SettingStore
    abstract fun appStateDao(): AppStateDao

    companion object {
        @Volatile
        var instance: AppDatabase? = null

    }
}
