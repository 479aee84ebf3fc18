/*
 * Defines the concrete Room database for eleven tables: it creates, drops, checks and empties
 * those tables, and it hands out one DAO per accessor. Room calls createOpenHelper to wire a
 * RoomOpenHelper. Its delegate creates the tables in a new file, runs the open and
 * destructive-migration callbacks, and compares each table on disk with the expected column
 * layout. createInvalidationTracker names the same tables so that observers are told about writes.
 * The table list is repeated in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so adding or renaming a table means changing every
 * one of those places.
 */
package com.pririno.app.data

import androidx.annotation.NonNull
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.appstate.AppStateDao
import app.appstate.AppStateDaoImpl
import app.billing.data.PurchaseDao
import app.billing.data.PurchaseDaoImpl
import app.bookmark.BookmarkDao
import app.bookmark.BookmarkDaoImpl
import app.data.file.FileDownloadDao
import app.data.file.FileItemDaoImpl
import app.history.HistoryWebsiteDao
import app.history.HistoryWebsiteDao_Impl
import migrations.AppMigration1
import migrations.AppMigration2
import app.setting.AppSettingDaoImpl
import app.setting.SettingStore
import app.tabs.db.TabDao
import app.tabs.db.TabItemDao
import vpn.VpnDao
import java.util.Arrays
import java.util.Collections

/**
 * Subclass of AppDatabase. Each DAO field holds a Lazy, and the accessors at the end read its
 * value, so every accessor returns one instance for the life of this database object. Kotlin's
 * default lazy is synchronized, so two threads asking at the same moment still get the same
 * instance.
 */
class AppDatabase_Impl : AppDatabase() {
  // DAO instances are created on first use
  val _fileItemDao: Lazy<FileDownloadDao> = lazy {
    FileItemDaoImpl(this)
  }

  /**
   * Backs appSettingDao(). The declared type is SettingStore rather than a name ending in Dao.
   */
  val _appSettingDao: Lazy<SettingStore> = lazy {
    AppSettingDaoImpl(this)
  }

  /**
   * Backs billingDao().
   */
  val _purchaseDao: Lazy<PurchaseDao> = lazy {
    PurchaseDaoImpl(this)
  }

  val _appStateDao: Lazy<AppStateDao> = lazy {
    AppStateDaoImpl(this)
  }

  /**
   * Backs tabDao(). The implementing class here is TabItemDao, not a name ending in Impl.
   */
  val _tabDao: Lazy<TabDao> = lazy {
    TabItemDao(this)
  }

  val _bookmarkDao: Lazy<BookmarkDao> = lazy {
    BookmarkDaoImpl(this)
  }

  /**
   * Backs historyWebsiteDao().
   */
  val _historyDao: Lazy<HistoryWebsiteDao> = lazy {
    HistoryWebsiteDao_Impl(this)
  }

  /**
   * Builds the helper Room uses for every connection. The RoomOpenHelper wrapper receives the
   * schema version, the table callbacks below and two hash strings. The factory from config then
   * builds the underlying helper with the configured file name. The callbacks below run when a
   * database is first taken from the returned helper, not while this method runs.
   */
  @NonNull
  public override fun createOpenHelper(@NonNull config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Schema version 3
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(3) {
      // Runs for a new file and again after dropAllTables on a destructive migration. IF NOT
      // EXISTS means a table that already exists is left as it is. The last two statements record
      // the identity hash, which RoomOpenHelper later compares on open so that a schema change
      // without a version change is caught.
      public override fun createAllTables(@NonNull db: SupportSQLiteDatabase): Unit {
        // `trigger` is quoted with backticks because TRIGGER is an SQL keyword. `folder` defaults
        // to 1 and `posterHeaders` defaults to NULL. These defaults must match the default strings
        // "1" and "NULL" given to TableInfo.Column in onValidateSchema, or validation of FileItem
        // fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FileItem` (`fileItemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `totalBytes` INTEGER NOT NULL, `created` INTEGER NOT NULL, `modified` INTEGER NOT NULL, `lastOpened` INTEGER NOT NULL, `referer` TEXT NOT NULL, `trigger` INTEGER NOT NULL, `status` INTEGER NOT NULL, `folder` INTEGER NOT NULL DEFAULT 1, `uri` TEXT NOT NULL, `requiredNetworkType` INTEGER NOT NULL, `eTag` TEXT, `acceptPartial` INTEGER NOT NULL, `startedOn` INTEGER, `endOn` INTEGER, `workerId` TEXT, `currentBytes` INTEGER, `error` INTEGER, `retryTimes` INTEGER NOT NULL, `authorName` TEXT, `authorAvatar` TEXT, `authorId` TEXT, `posterUri` TEXT, `posterHeaders` TEXT DEFAULT NULL, `duration` INTEGER, `blobPath` TEXT, `width` INTEGER, `height` INTEGER, `audioLang` TEXT, `audioLabel` TEXT)")
        // The composite key (fileItemId, name) allows one value per header name per file item, so
        // inserting the same pair twice conflicts. No foreign key links fileItemId to FileItem, so
        // deleting a FileItem row does not remove its header rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FileItemHeader` (`fileItemId` INTEGER NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`fileItemId`, `name`))")
        // Every column is NOT NULL with no default, so each insert must supply all fourteen
        // values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppSettingItem` (`appSettingItemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locale` TEXT NOT NULL, `homePage` TEXT NOT NULL, `downloadPath` TEXT NOT NULL, `hideActionBarBtnLabel` INTEGER NOT NULL, `wifiOnly` INTEGER NOT NULL, `syncToGallery` INTEGER NOT NULL, `blockAds` INTEGER NOT NULL, `searchEngine` TEXT NOT NULL, `savePwd` INTEGER NOT NULL, `theme` TEXT NOT NULL, `receivePush` INTEGER NOT NULL, `vpn` INTEGER NOT NULL, `isEEA` INTEGER NOT NULL)")
        // endBytes is the only nullable column here. fileItemId is a plain integer with no foreign
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FileDownloadJob` (`jobId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileItemId` INTEGER NOT NULL, `uri` TEXT NOT NULL, `path` TEXT NOT NULL, `status` INTEGER NOT NULL, `startBytes` INTEGER NOT NULL, `endBytes` INTEGER, `currentBytes` INTEGER NOT NULL, `retryTimes` INTEGER NOT NULL)")
        // The key is a TEXT id rather than an INTEGER rowid alias, so SQLite never assigns it; the
        // caller supplies it, and a repeated id conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VpnServer` (`id` TEXT NOT NULL, `address` TEXT NOT NULL, `ip` TEXT NOT NULL, `port` INTEGER NOT NULL, `typ` INTEGER NOT NULL, `country` TEXT NOT NULL, `name` TEXT NOT NULL, `status` INTEGER NOT NULL, `protocol` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // vpnServerId holds a VpnServer id as text but has no foreign key, so it can name a server
        // that does not exist in VpnServer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VpnSelectedServer` (`id` INTEGER NOT NULL, `isAutoSelect` INTEGER NOT NULL, `vpnServerId` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Rows are keyed by orderId, so a second purchase with the same orderId conflicts with the
        // first unless the insert replaces it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PurchaseItem` (`orderId` TEXT NOT NULL, `packageName` TEXT NOT NULL, `purchaseState` INTEGER NOT NULL, `purchaseTime` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `signature` TEXT NOT NULL, `isAcknowledged` INTEGER NOT NULL, `isAutoRenewing` INTEGER NOT NULL, `skus` TEXT NOT NULL, PRIMARY KEY(`orderId`))")
        // The last four columns carry DEFAULT 0, so an insert that leaves them out stores 0.
        // mainScreenADShowTs, lastClipData and privateFolderPwd are the only nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppStateItem` (`appStateItemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startUpTimes` INTEGER NOT NULL, `latestStartupTime` INTEGER NOT NULL, `isShowHelp` INTEGER NOT NULL, `playTimes` INTEGER NOT NULL, `imageViewTimes` INTEGER NOT NULL, `mainScreenADShowTs` INTEGER, `downloadScreenADShowTs` INTEGER NOT NULL, `createDownloadTimes` INTEGER NOT NULL, `lastClipData` TEXT, `privateFolderPwd` TEXT, `vpnFreeMs` INTEGER NOT NULL DEFAULT 0, `downloadSucceedTimes` INTEGER NOT NULL DEFAULT 0, `rated` INTEGER NOT NULL DEFAULT 0, `clickHintModalState` INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `TabItem` (`tabItemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `BookmarkItem` (`bookmarkItemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT NOT NULL, `icon` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryWebsiteItem` (`historyWebsiteItemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `createTs` INTEGER NOT NULL)")
        // room_master_table is not one of the entity tables. It is left out of dropAllTables, the
        // invalidation tracker and clearAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running createAllTables
        // again overwrites the stored hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3925f6459ff66c65c040bd497fbb59ac')")
      }

      // RoomOpenHelper calls this on a destructive migration and then recreates the tables with
      // createAllTables, so all rows in these eleven tables are lost. The drop order does not
      // matter because no table declares a foreign key.
      public override fun dropAllTables(@NonNull db: SupportSQLiteDatabase): Unit {
        db.execSQL("DROP TABLE IF EXISTS `FileItem`")
        db.execSQL("DROP TABLE IF EXISTS `FileItemHeader`")
        db.execSQL("DROP TABLE IF EXISTS `AppSettingItem`")
        db.execSQL("DROP TABLE IF EXISTS `FileDownloadJob`")
        db.execSQL("DROP TABLE IF EXISTS `VpnServer`")
        db.execSQL("DROP TABLE IF EXISTS `VpnSelectedServer`")
        db.execSQL("DROP TABLE IF EXISTS `PurchaseItem`")
        db.execSQL("DROP TABLE IF EXISTS `AppStateItem`")
        db.execSQL("DROP TABLE IF EXISTS `TabItem`")
        db.execSQL("DROP TABLE IF EXISTS `BookmarkItem`")
        db.execSQL("DROP TABLE IF EXISTS `HistoryWebsiteItem`")
        // mCallbacks is read once into a local so that the null check and the loop see the same
        // list. When it is null, no callback is told.
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onDestructiveMigration(db)
          }
        }
      }

      // Runs only for a newly created file, after createAllTables, so callbacks that seed rows
      // find every table already in place.
      public override fun onCreate(@NonNull db: SupportSQLiteDatabase): Unit {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onCreate(db)
          }
        }
      }

      // Runs on every open. mDatabase is set and the invalidation tracker is started before the
      // callbacks run, so the tracker is already in place for anything a callback writes.
      public override fun onOpen(@NonNull db: SupportSQLiteDatabase): Unit {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onOpen(db)
          }
        }
      }

      // Removes Room's FTS content-sync triggers before any migration runs, so a migration that
      // rewrites a table is not blocked by a leftover trigger.
      public override fun onPreMigrate(@NonNull db: SupportSQLiteDatabase): Unit {
        dropFtsSyncTriggers(db)
      }

      // Left empty: nothing needs to be recreated after migrations finish.
      public override fun onPostMigrate(@NonNull db: SupportSQLiteDatabase): Unit {
      }

      // Compares each table on disk with the schema the entities expect
      @NonNull
      public override fun onValidateSchema(@NonNull db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The capacity of 33 equals the number of FileItem columns. Each TableInfo.Column takes
        // the name, the SQL type affinity, the not-null flag, the position in the primary key (0
        // when the column is not part of it), the default as SQL text, and the origin. For
        // example, fileItemId is ("INTEGER", true, 1, null): not null, first key column, no
        // default.
        val _columnsFileItem: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(33)
        _columnsFileItem.put("fileItemId", TableInfo.Column("fileItemId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("path", TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("totalBytes", TableInfo.Column("totalBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("created", TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("modified", TableInfo.Column("modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("lastOpened", TableInfo.Column("lastOpened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("referer", TableInfo.Column("referer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("trigger", TableInfo.Column("trigger", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("folder", TableInfo.Column("folder", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("requiredNetworkType", TableInfo.Column("requiredNetworkType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("eTag", TableInfo.Column("eTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("acceptPartial", TableInfo.Column("acceptPartial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("startedOn", TableInfo.Column("startedOn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("endOn", TableInfo.Column("endOn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("workerId", TableInfo.Column("workerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("currentBytes", TableInfo.Column("currentBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("error", TableInfo.Column("error", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("retryTimes", TableInfo.Column("retryTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("authorName", TableInfo.Column("authorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("authorAvatar", TableInfo.Column("authorAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("authorId", TableInfo.Column("authorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("posterUri", TableInfo.Column("posterUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("posterHeaders", TableInfo.Column("posterHeaders", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("duration", TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("blobPath", TableInfo.Column("blobPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("width", TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("height", TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("audioLang", TableInfo.Column("audioLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItem.put("audioLabel", TableInfo.Column("audioLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty, so an index created on FileItem outside this schema makes the
        // comparison fail.
        val _foreignKeysFileItem: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFileItem: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFileItem: TableInfo = TableInfo("FileItem", _columnsFileItem, _foreignKeysFileItem, _indicesFileItem)
        // TableInfo.read reads the table's layout from the open file. A missing table comes back
        // with no columns, which never equals the expected layout, so the result is a failed
        // validation rather than an exception.
        val _existingFileItem: TableInfo = TableInfo.read(db, "FileItem")
        if (!_infoFileItem.equals(_existingFileItem)) {
          // The method returns at the first table that differs, so the message names only that
          // table even if later tables also differ. Expected and Found print both layouts so the
          // differing column can be spotted.
          return RoomOpenHelper.ValidationResult(false, "FileItem(com.pririno.app.data.file.FileItem).\n"
                  + " Expected:\n" + _infoFileItem + "\n"
                  + " Found:\n" + _existingFileItem)
        }
        // fileItemId has key position 1 and name has position 2, matching PRIMARY
        // KEY(`fileItemId`, `name`). Declaring the key in the other order would change the
        // positions read from the file and fail this check.
        val _columnsFileItemHeader: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsFileItemHeader.put("fileItemId", TableInfo.Column("fileItemId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItemHeader.put("name", TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileItemHeader.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFileItemHeader: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFileItemHeader: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFileItemHeader: TableInfo = TableInfo("FileItemHeader", _columnsFileItemHeader, _foreignKeysFileItemHeader, _indicesFileItemHeader)
        val _existingFileItemHeader: TableInfo = TableInfo.read(db, "FileItemHeader")
        if (!_infoFileItemHeader.equals(_existingFileItemHeader)) {
          return RoomOpenHelper.ValidationResult(false, "FileItemHeader(com.pririno.app.data.file.FileItem.Header).\n"
                  + " Expected:\n" + _infoFileItemHeader + "\n"
                  + " Found:\n" + _existingFileItemHeader)
        }
        // The capacity of 14 matches the column count. Every column has notNull true and no
        // default, the same as in createAllTables.
        val _columnsAppSettingItem: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(14)
        _columnsAppSettingItem.put("appSettingItemId", TableInfo.Column("appSettingItemId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("locale", TableInfo.Column("locale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("homePage", TableInfo.Column("homePage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("downloadPath", TableInfo.Column("downloadPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("hideActionBarBtnLabel", TableInfo.Column("hideActionBarBtnLabel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("wifiOnly", TableInfo.Column("wifiOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("syncToGallery", TableInfo.Column("syncToGallery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("blockAds", TableInfo.Column("blockAds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("searchEngine", TableInfo.Column("searchEngine", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("savePwd", TableInfo.Column("savePwd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("theme", TableInfo.Column("theme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("receivePush", TableInfo.Column("receivePush", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("vpn", TableInfo.Column("vpn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettingItem.put("isEEA", TableInfo.Column("isEEA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppSettingItem: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAppSettingItem: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAppSettingItem: TableInfo = TableInfo("AppSettingItem", _columnsAppSettingItem, _foreignKeysAppSettingItem, _indicesAppSettingItem)
        val _existingAppSettingItem: TableInfo = TableInfo.read(db, "AppSettingItem")
        if (!_infoAppSettingItem.equals(_existingAppSettingItem)) {
          return RoomOpenHelper.ValidationResult(false, "AppSettingItem(com.pririno.app.data.setting.AppSettingItem).\n"
                  + " Expected:\n" + _infoAppSettingItem + "\n"
                  + " Found:\n" + _existingAppSettingItem)
        }
        // endBytes is the only column with notNull false. currentBytes is not null here but
        // nullable in FileItem, so a column with the same name follows different rules in the two
        // tables.
        val _columnsFileDownloadJob: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsFileDownloadJob.put("jobId", TableInfo.Column("jobId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileDownloadJob.put("fileItemId", TableInfo.Column("fileItemId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileDownloadJob.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileDownloadJob.put("path", TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileDownloadJob.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileDownloadJob.put("startBytes", TableInfo.Column("startBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileDownloadJob.put("endBytes", TableInfo.Column("endBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileDownloadJob.put("currentBytes", TableInfo.Column("currentBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileDownloadJob.put("retryTimes", TableInfo.Column("retryTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFileDownloadJob: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFileDownloadJob: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFileDownloadJob: TableInfo = TableInfo("FileDownloadJob", _columnsFileDownloadJob, _foreignKeysFileDownloadJob, _indicesFileDownloadJob)
        val _existingFileDownloadJob: TableInfo = TableInfo.read(db, "FileDownloadJob")
        if (!_infoFileDownloadJob.equals(_existingFileDownloadJob)) {
          return RoomOpenHelper.ValidationResult(false, "FileDownloadJob(com.pririno.app.data.file.FileDownloadJob).\n"
                  + " Expected:\n" + _infoFileDownloadJob + "\n"
                  + " Found:\n" + _existingFileDownloadJob)
        }
        // id is a TEXT column at key position 1. Unlike the INTEGER keys in most other tables, it
        // is not a rowid alias.
        val _columnsVpnServer: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsVpnServer.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnServer.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnServer.put("ip", TableInfo.Column("ip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnServer.put("port", TableInfo.Column("port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnServer.put("typ", TableInfo.Column("typ", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnServer.put("country", TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnServer.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnServer.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnServer.put("protocol", TableInfo.Column("protocol", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVpnServer: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesVpnServer: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoVpnServer: TableInfo = TableInfo("VpnServer", _columnsVpnServer, _foreignKeysVpnServer, _indicesVpnServer)
        val _existingVpnServer: TableInfo = TableInfo.read(db, "VpnServer")
        if (!_infoVpnServer.equals(_existingVpnServer)) {
          return RoomOpenHelper.ValidationResult(false, "VpnServer(com.pririno.app.data.vpn.VpnServer).\n"
                  + " Expected:\n" + _infoVpnServer + "\n"
                  + " Found:\n" + _existingVpnServer)
        }
        // id is an INTEGER key without AUTOINCREMENT, and vpnServerId is a required text column.
        val _columnsVpnSelectedServer: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsVpnSelectedServer.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnSelectedServer.put("isAutoSelect", TableInfo.Column("isAutoSelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnSelectedServer.put("vpnServerId", TableInfo.Column("vpnServerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVpnSelectedServer: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesVpnSelectedServer: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoVpnSelectedServer: TableInfo = TableInfo("VpnSelectedServer", _columnsVpnSelectedServer, _foreignKeysVpnSelectedServer, _indicesVpnSelectedServer)
        val _existingVpnSelectedServer: TableInfo = TableInfo.read(db, "VpnSelectedServer")
        if (!_infoVpnSelectedServer.equals(_existingVpnSelectedServer)) {
          return RoomOpenHelper.ValidationResult(false, "VpnSelectedServer(com.pririno.app.data.vpn.VpnSelectedServer).\n"
                  + " Expected:\n" + _infoVpnSelectedServer + "\n"
                  + " Found:\n" + _existingVpnSelectedServer)
        }
        // All nine columns are not null and none has a default. orderId is the single key column.
        val _columnsPurchaseItem: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsPurchaseItem.put("orderId", TableInfo.Column("orderId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItem.put("packageName", TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItem.put("purchaseState", TableInfo.Column("purchaseState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItem.put("purchaseTime", TableInfo.Column("purchaseTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItem.put("purchaseToken", TableInfo.Column("purchaseToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItem.put("signature", TableInfo.Column("signature", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItem.put("isAcknowledged", TableInfo.Column("isAcknowledged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItem.put("isAutoRenewing", TableInfo.Column("isAutoRenewing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItem.put("skus", TableInfo.Column("skus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseItem: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPurchaseItem: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPurchaseItem: TableInfo = TableInfo("PurchaseItem", _columnsPurchaseItem, _foreignKeysPurchaseItem, _indicesPurchaseItem)
        val _existingPurchaseItem: TableInfo = TableInfo.read(db, "PurchaseItem")
        if (!_infoPurchaseItem.equals(_existingPurchaseItem)) {
          return RoomOpenHelper.ValidationResult(false, "PurchaseItem(com.pririno.app.data.billing.PurchaseItem).\n"
                  + " Expected:\n" + _infoPurchaseItem + "\n"
                  + " Found:\n" + _existingPurchaseItem)
        }
        // The defaults for the last four columns are the SQL text "0", matching DEFAULT 0 in
        // createAllTables. A file whose column has no default, or a different one, fails this
        // check.
        val _columnsAppStateItem: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(15)
        _columnsAppStateItem.put("appStateItemId", TableInfo.Column("appStateItemId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("startUpTimes", TableInfo.Column("startUpTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("latestStartupTime", TableInfo.Column("latestStartupTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("isShowHelp", TableInfo.Column("isShowHelp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("playTimes", TableInfo.Column("playTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("imageViewTimes", TableInfo.Column("imageViewTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("mainScreenADShowTs", TableInfo.Column("mainScreenADShowTs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("downloadScreenADShowTs", TableInfo.Column("downloadScreenADShowTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("createDownloadTimes", TableInfo.Column("createDownloadTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("lastClipData", TableInfo.Column("lastClipData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("privateFolderPwd", TableInfo.Column("privateFolderPwd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("vpnFreeMs", TableInfo.Column("vpnFreeMs", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("downloadSucceedTimes", TableInfo.Column("downloadSucceedTimes", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("rated", TableInfo.Column("rated", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppStateItem.put("clickHintModalState", TableInfo.Column("clickHintModalState", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppStateItem: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAppStateItem: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAppStateItem: TableInfo = TableInfo("AppStateItem", _columnsAppStateItem, _foreignKeysAppStateItem, _indicesAppStateItem)
        val _existingAppStateItem: TableInfo = TableInfo.read(db, "AppStateItem")
        if (!_infoAppStateItem.equals(_existingAppStateItem)) {
          return RoomOpenHelper.ValidationResult(false, "AppStateItem(com.pririno.app.data.appstate.AppStateItem).\n"
                  + " Expected:\n" + _infoAppStateItem + "\n"
                  + " Found:\n" + _existingAppStateItem)
        }
        // title is the only nullable column. isCurrent is stored as an INTEGER, as every flag in
        // this schema is.
        val _columnsTabItem: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsTabItem.put("tabItemId", TableInfo.Column("tabItemId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTabItem.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTabItem.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTabItem.put("isCurrent", TableInfo.Column("isCurrent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTabItem: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTabItem: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTabItem: TableInfo = TableInfo("TabItem", _columnsTabItem, _foreignKeysTabItem, _indicesTabItem)
        val _existingTabItem: TableInfo = TableInfo.read(db, "TabItem")
        if (!_infoTabItem.equals(_existingTabItem)) {
          return RoomOpenHelper.ValidationResult(false, "TabItem(com.pririno.app.data.tab.TabItem).\n"
                  + " Expected:\n" + _infoTabItem + "\n"
                  + " Found:\n" + _existingTabItem)
        }
        // title and icon are nullable, and url is required.
        val _columnsBookmarkItem: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsBookmarkItem.put("bookmarkItemId", TableInfo.Column("bookmarkItemId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarkItem.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarkItem.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBookmarkItem.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBookmarkItem: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesBookmarkItem: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoBookmarkItem: TableInfo = TableInfo("BookmarkItem", _columnsBookmarkItem, _foreignKeysBookmarkItem, _indicesBookmarkItem)
        val _existingBookmarkItem: TableInfo = TableInfo.read(db, "BookmarkItem")
        if (!_infoBookmarkItem.equals(_existingBookmarkItem)) {
          return RoomOpenHelper.ValidationResult(false, "BookmarkItem(com.pririno.app.data.bookmark.BookmarkItem).\n"
                  + " Expected:\n" + _infoBookmarkItem + "\n"
                  + " Found:\n" + _existingBookmarkItem)
        }
        // Three columns: an AUTOINCREMENT key, a required url and a required createTs integer.
        val _columnsHistoryWebsiteItem: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsHistoryWebsiteItem.put("historyWebsiteItemId", TableInfo.Column("historyWebsiteItemId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryWebsiteItem.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryWebsiteItem.put("createTs", TableInfo.Column("createTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistoryWebsiteItem: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesHistoryWebsiteItem: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoHistoryWebsiteItem: TableInfo = TableInfo("HistoryWebsiteItem", _columnsHistoryWebsiteItem, _foreignKeysHistoryWebsiteItem, _indicesHistoryWebsiteItem)
        val _existingHistoryWebsiteItem: TableInfo = TableInfo.read(db, "HistoryWebsiteItem")
        if (!_infoHistoryWebsiteItem.equals(_existingHistoryWebsiteItem)) {
          return RoomOpenHelper.ValidationResult(false, "HistoryWebsiteItem(com.pririno.app.data.history.HistoryWebsiteItem).\n"
                  + " Expected:\n" + _infoHistoryWebsiteItem + "\n"
                  + " Found:\n" + _existingHistoryWebsiteItem)
        }
        // Reached only when all eleven tables match, so no message is needed.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "3925f6459ff66c65c040bd497fbb59ac", "450da2b1c7dc09d200ec457defb4367e")
    // The builder takes the context and file name from config. A null name gives an in-memory
    // database, as with Room's in-memory builder.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  @NonNull
  public override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because no FTS shadow tables or views are declared. The tracker
    // therefore watches exactly the named tables and reports a write under that table's own name.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // This list must name the same tables as createAllTables. A table left out here would still be
    // written to, but observers would never be told about its changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "FileItem", "FileItemHeader",
        "AppSettingItem", "FileDownloadJob", "VpnServer", "VpnSelectedServer", "PurchaseItem",
        "AppStateItem", "TabItem", "BookmarkItem", "HistoryWebsiteItem")
  }

  /**
   * Deletes every row but keeps the tables and room_master_table. sqlite_sequence is not touched,
   * so AUTOINCREMENT ids keep counting up from the old maximum: if FileItem last gave out 57, the
   * next insert gets 58.
   */
  public override fun clearAllTables(): Unit {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The eleven DELETEs share one transaction. If one of them throws, setTransactionSuccessful
      // is never reached and every table keeps its rows.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `FileItem`")
      _db.execSQL("DELETE FROM `FileItemHeader`")
      _db.execSQL("DELETE FROM `AppSettingItem`")
      _db.execSQL("DELETE FROM `FileDownloadJob`")
      _db.execSQL("DELETE FROM `VpnServer`")
      _db.execSQL("DELETE FROM `VpnSelectedServer`")
      _db.execSQL("DELETE FROM `PurchaseItem`")
      _db.execSQL("DELETE FROM `AppStateItem`")
      _db.execSQL("DELETE FROM `TabItem`")
      _db.execSQL("DELETE FROM `BookmarkItem`")
      _db.execSQL("DELETE FROM `HistoryWebsiteItem`")
      super.setTransactionSuccessful()
    } finally {
      // Runs even when a DELETE threw, and commits only if setTransactionSuccessful ran before it.
      super.endTransaction()
      // A FULL checkpoint copies write-ahead log pages into the main file before VACUUM rebuilds
      // it. Closing the returned cursor at once releases it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when this method is called from runInTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the type converter classes it needs. Every list is empty, so Room
   * expects no converter instances for any of them.
   */
  @NonNull
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(FileDownloadDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SettingStore::class.java, Collections.emptyList())
    _typeConvertersMap.put(VpnDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(PurchaseDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(AppStateDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TabDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(BookmarkDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(HistoryWebsiteDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * An empty set means no AutoMigrationSpec class has to be supplied, so the map passed to
   * getAutoMigrations has no entries.
   */
  @NonNull
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Builds new AppMigration1 and AppMigration2 objects on every call, and autoMigrationSpecs is
   * not read.
   */
  @NonNull
  public override fun getAutoMigrations(@NonNull autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    return Arrays.asList<Migration>(AppMigration1(), AppMigration2())
  }

  /**
   * Each accessor reads its Lazy. The first call builds the DAO, and later calls return that same
   * instance.
   */
  override fun tabDao(): TabDao = _tabDao.value

  override fun historyWebsiteDao(): HistoryWebsiteDao = _historyDao.value

  /**
   * Returns the DAO held in _purchaseDao.
   */
  override fun billingDao(): PurchaseDao = _purchaseDao.value

  /**
   * Returns the DAO held in _fileItemDao.
   */
  override fun fileDao(): FileDownloadDao = _fileItemDao.value

  override fun appStateDao(): AppStateDao = _appStateDao.value

  override fun bookmarkDao(): BookmarkDao = _bookmarkDao.value

  /**
   * Returns the SettingStore held in _appSettingDao.
   */
  override fun appSettingDao(): SettingStore = _appSettingDao.value
}
