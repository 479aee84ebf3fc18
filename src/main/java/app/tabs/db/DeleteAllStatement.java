/*
 * Shared reusable statement that deletes every TabItem row; TabItemDao.deleteAll runs it inside a
 * transaction.
 */
package app.tabs.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllStatement extends SharedSQLiteStatement {
   @Override
   public final String createQuery() {
      return "DELETE FROM TabItem";
   }

    public DeleteAllStatement(RoomDatabase database) {
        super(database);
    }
}
