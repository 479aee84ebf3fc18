package app.tabs.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import p4.k_2;

public final class TabItemDeleteAdapter extends k_2 {
   @Override
   public final void d(SupportSQLiteStatement statement, Object value) {
      final SiteInfo siteInfo = (SiteInfo) value;
      // Only tabItemId is bound; title, url and isCurrent play no part in which row is deleted.
      statement.bindLong(1, siteInfo.tabItemId);
   }

   @Override
   public final String b() {
      return "DELETE FROM `TabItem` WHERE `tabItemId` = ?";
   }

    public TabItemDeleteAdapter(RoomDatabase roomDatabase1) {
        super(roomDatabase1, 0);
    }

}
