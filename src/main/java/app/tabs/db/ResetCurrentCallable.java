/*
 * Clears the isCurrent flag on every TabItem row in one transaction and returns how many rows
 * changed, boxed as an Integer. It borrows the DAO's shared ClearCurrentStatement and database,
 * binds value, which the constructor always sets to false, and hands the statement back when done.
 */
package app.tabs.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class ResetCurrentCallable implements Callable {
   public final TabItemDao dao;
   public final boolean value;

   public ResetCurrentCallable(TabItemDao dao) {
      this.dao = dao;
      this.value = false;
   }

   @Override
   public final Object call() throws Exception {
      SupportSQLiteStatement statement = dao.clearCurrentStatement.acquire();
      // false binds 0, so all rows end with isCurrent = 0.
      statement.bindLong(1, (long) (value ? 1 : 0));
      dao.database.beginTransaction();
      Integer rowCount;
      try {
         rowCount = Integer.valueOf(statement.executeUpdateDelete());
         dao.database.setTransactionSuccessful();
      } finally {
         // Runs in finally, so endTransaction() runs and the statement is handed back even when execution
         // throws.
         dao.database.endTransaction();
         dao.clearCurrentStatement.release(statement);
      }
      return rowCount;
   }
}
