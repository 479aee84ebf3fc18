package com.pririno.app.data

import appstate.AppStateDao
import app.bookmark.BookmarkDao
import app.data.file.FileDownloadDao
import app.history.HistoryWebsiteDao
import androidx.room.RoomDatabase
import purchase.PurchaseDao
import setting.AppSettingDao
import tabs.TabDao

abstract class AppDatabase : RoomDatabase(){

    abstract fun tabDao(): TabDao
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun purchaseDao(): PurchaseDao
    abstract fun downloadDao(): FileDownloadDao
    abstract fun historyDao(): HistoryWebsiteDao
    abstract fun appSettingDao(): AppSettingDao
    abstract fun appStateDao(): AppStateDao

    companion object {
        @Volatile
        var instance: AppDatabase? = null
            private set

    }
}
