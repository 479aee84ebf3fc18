/*
 * Shared reusable statement that deletes the TabItem row whose tabItemId equals the bound
 * parameter; TabItemDao.deleteById binds the id.
 */
package app.tabs.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByIdStatement extends SharedSQLiteStatement {
   @Override
   public final String createQuery() {
      return "DELETE FROM TabItem WHERE tabItemId = ?";
   }

    public DeleteByIdStatement(RoomDatabase database) {
        super(database);
    }
}
