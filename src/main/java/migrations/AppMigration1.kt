package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Automatic migration from schema version 1 to 2: the FileItem columns folder and posterHeaders,
 * with the defaults the version 3 schema declares for them.
 */
class AppMigration1 : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `FileItem` ADD COLUMN `folder` INTEGER NOT NULL DEFAULT 1")
        db.execSQL("ALTER TABLE `FileItem` ADD COLUMN `posterHeaders` TEXT DEFAULT NULL")
    }
}
