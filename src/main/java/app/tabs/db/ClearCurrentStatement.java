/*
 * Shared reusable statement that sets isCurrent on every TabItem row to one bound value;
 * ResetCurrentCallable binds 0.
 */
package app.tabs.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearCurrentStatement extends SharedSQLiteStatement {
   @Override
   public final String createQuery() {
      return "UPDATE TabItem SET isCurrent = ?";
   }

    public ClearCurrentStatement(RoomDatabase database) {
        super(database);
    }
}
