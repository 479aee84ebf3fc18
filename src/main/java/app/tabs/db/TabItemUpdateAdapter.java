/*
 * Room update adapter that rewrites title, url and isCurrent of the TabItem row whose tabItemId
 * equals the SiteInfo's id. It binds NULL for null strings and 1 or 0 for selected.
 */
package app.tabs.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;

public final class TabItemUpdateAdapter extends EntityDeletionOrUpdateAdapter {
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
      // The WHERE key is the same id that is bound to slot 1, so the key column is set to its own
      // value and never changes here.
      statement.bindLong(5, siteInfo.id);
   }

   @Override
   public final String createQuery() {
      return "UPDATE OR ABORT `TabItem` SET `tabItemId` = ?,`title` = ?,`url` = ?,`isCurrent` = ? WHERE `tabItemId` = ?";
   }

    public TabItemUpdateAdapter(RoomDatabase database) {
        super(database);
    }

}
