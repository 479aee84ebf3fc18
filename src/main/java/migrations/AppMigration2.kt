package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Automatic migration from schema version 2 to 3: the four AppStateItem counters that the version
 * 3 schema declares with DEFAULT 0.
 */
class AppMigration2 : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `AppStateItem` ADD COLUMN `vpnFreeMs` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `AppStateItem` ADD COLUMN `downloadSucceedTimes` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `AppStateItem` ADD COLUMN `rated` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `AppStateItem` ADD COLUMN `clickHintModalState` INTEGER NOT NULL DEFAULT 0")
    }
}
