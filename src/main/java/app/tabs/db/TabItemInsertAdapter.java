/*
 * Room insertion adapter that writes a SiteInfo into the four TabItem columns in the order the
 * INSERT lists them. It binds SQL NULL for a null title or url, and 1 or 0 for selected.
 */
package app.tabs.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

public final class TabItemInsertAdapter extends EntityInsertionAdapter {
   @Override
   public final void bind(SupportSQLiteStatement statement, Object value) {
      final SiteInfo siteInfo = (SiteInfo) value;
      statement.bindLong(1, siteInfo.id);
      if (siteInfo.title == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, siteInfo.title);
      }

      if (siteInfo.url == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, siteInfo.url);
      }

      statement.bindLong(4, (long) (siteInfo.selected ? 1 : 0));
   }

   @Override
   public final String createQuery() {
      // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new id; a nonzero id already
      // in use aborts the insert.
      return "INSERT OR ABORT INTO `TabItem` (`tabItemId`,`title`,`url`,`isCurrent`) VALUES (nullif(?, 0),?,?,?)";
   }

    public TabItemInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
