/*
 * Room adapter that deletes one TabItem row by key: bind() casts the entity to SiteInfo and binds
 * its id to the only placeholder, reading no other field.
 */
package app.tabs.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;

public final class TabItemDeleteAdapter extends EntityDeletionOrUpdateAdapter {
   @Override
   public final void bind(SupportSQLiteStatement statement, Object value) {
      final SiteInfo siteInfo = (SiteInfo) value;
      statement.bindLong(1, siteInfo.id);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `TabItem` WHERE `tabItemId` = ?";
   }

    public TabItemDeleteAdapter(RoomDatabase database) {
        super(database);
    }

}
