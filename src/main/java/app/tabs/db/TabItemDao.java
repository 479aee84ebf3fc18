/*
 * Implements TabDao's tab storage on Room. Single-shot methods run through CoroutinesRoom.execute
 * and finish through the given Continuation. countTabItems and getAllTabItems return Flows from
 * CoroutinesRoom.createFlow, which re-run their query whenever the TabItem table is reported
 * changed. Writes go through the adapters and shared statements built in the constructor, each
 * inside a transaction that is marked successful only after the write returns. Reads turn each row
 * into a SiteInfo, finding column indexes by name.
 */
package app.tabs.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * The column names in these SQL strings and in every CursorUtil.getColumnIndexOrThrow lookup must stay in step; a
 * renamed column has to change in all of them.
 */
public final class TabItemDao implements TabDao {
   public final RoomDatabase database;
   public final TabItemInsertAdapter insertAdapter;
   public final TabItemUpdateAdapter updateAdapter;
   public final DeleteByIdStatement deleteByIdStatement;
   public final DeleteAllStatement deleteAllStatement;
   /**
    * Public, like database, so ResetCurrentCallable can acquire and release it and open the
    * transaction from outside the DAO.
    */
   public final ClearCurrentStatement clearCurrentStatement;

   /**
    * Every adapter and shared statement is built on the same database, which also supplies the
    * transactions that the write methods open.
    */
   public TabItemDao(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new TabItemInsertAdapter(database);
      new TabItemDeleteAdapter(database);
      this.updateAdapter = new TabItemUpdateAdapter(database);
      this.deleteByIdStatement = new DeleteByIdStatement(database);
      this.deleteAllStatement = new DeleteAllStatement(database);
      this.clearCurrentStatement = new ClearCurrentStatement(database);
   }

   @Override
   public final Object findById(long tabItemId, Continuation<? super SiteInfo> continuation) {
      // Borrows a pooled query with one bind slot; it goes back to the pool in the finally below
      // once the single read is done.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TabItem where tabItemId = ?", 1);
      query.bindLong(1, tabItemId);
      // The same signal goes to execute and to the query, so cancelling the calling coroutine can
      // cancel the query in progress.
      final CancellationSignal signal = new CancellationSignal();
      return CoroutinesRoom.execute(this.database, false, signal, new Callable() {
         @Override
         public final Object call() throws Exception {
             Cursor cursor = DBUtil.query(TabItemDao.this.database, query, false, signal);
            SiteInfo result;
            try {
               final int tabItemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tabItemId");
               final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               final int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
               final int isCurrentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCurrent");
               // Stays null when no row has this id, so the caller receives null instead of an
               // exception.
               result = null;
               if (cursor.moveToFirst()) {
                  long id = cursor.getLong(tabItemIdIndex);
                  // title and url may be NULL in the table; isNull is checked first so that NULL
                  // becomes a null field.
                  String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                  String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                  // isCurrent is stored as an integer: 0 reads as false, and any other value, such
                  // as 1, reads as true.
                  boolean isCurrent = cursor.getInt(isCurrentIndex) != 0;
                  result = new SiteInfo(id, title, url, isCurrent);
               }
            } finally {
               cursor.close();
               query.release();
            }
            return result;
         }
      }, continuation);
   }

   @Override
   public final Flow<Integer> countTabItems() {
      // Not released after each run, because the Flow re-runs this same query every time the
      // TabItem table is reported changed.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM TabItem", 0);
      return CoroutinesRoom.createFlow(this.database, false, new String[] {"TabItem"}, new Callable() {
         @Override
         public final Object call() throws Exception {
             Cursor cursor = DBUtil.query(TabItemDao.this.database, query, false);
            try {
               // COUNT(*) yields one row even for an empty table, so an empty table emits 0; null
               // is emitted only if no row or a NULL comes back.
               if (cursor.moveToFirst() && !cursor.isNull(0)) {
                  return cursor.getInt(0);
               }
               return null;
            } finally {
               cursor.close();
            }
         }

         // The pooled query is released only when this callable is garbage-collected, since every
         // emission of the Flow reuses it.
         @Override
         public final void finalize() {
            query.release();
         }
      });
   }

   @Override
   public final Flow<List<SiteInfo>> getAllTabItems() {
      // No ORDER BY here, so rows come in whatever order SQLite returns them; getAllOrdered sorts
      // by id.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TabItem", 0);
      return CoroutinesRoom.createFlow(this.database, false, new String[] {"TabItem"}, new Callable() {
         @Override
         public final Object call() throws Exception {
            Cursor cursor = DBUtil.query(TabItemDao.this.database, query, false);
            try {
               final int tabItemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tabItemId");
               final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               final int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
               final int isCurrentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCurrent");
               // Sized from the row count so the list does not grow while it fills.
               final ArrayList<SiteInfo> list = new ArrayList<SiteInfo>(cursor.getCount());
               // The cursor starts before the first row, so moveToNext visits each row once; an
               // empty table gives an empty list, not null.
               while (cursor.moveToNext()) {
                  long id = cursor.getLong(tabItemIdIndex);
                  String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                  String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                  boolean isCurrent = cursor.getInt(isCurrentIndex) != 0;
                  list.add(new SiteInfo(id, title, url, isCurrent));
               }
               return list;
            } finally {
               cursor.close();
            }
         }

          @Override
          public void finalize() {
              query.release();
          }
      });
   }

   @Override
   public final Object getAllOrdered(Continuation<? super List<SiteInfo>> continuation) {
      // Ascending tabItemId: ids stored as 3, 1, 2 come back as 1, 2, 3.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TabItem ORDER BY tabItemId ASC", 0);
      final CancellationSignal signal = new CancellationSignal();
      return CoroutinesRoom.execute(this.database, false, signal, new Callable() {
         @Override
         public final Object call() throws Exception {
            Cursor cursor = DBUtil.query(TabItemDao.this.database, query, false, signal);
            try {
               final int tabItemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tabItemId");
               final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               final int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
               final int isCurrentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCurrent");
               final ArrayList<SiteInfo> list = new ArrayList<SiteInfo>(cursor.getCount());
               while (cursor.moveToNext()) {
                  long id = cursor.getLong(tabItemIdIndex);
                  String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                  String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                  boolean isCurrent = cursor.getInt(isCurrentIndex) != 0;
                  list.add(new SiteInfo(id, title, url, isCurrent));
               }
               return list;
            } finally {
               cursor.close();
               // Released here, unlike in the Flow queries, because this query runs only once.
               query.release();
            }
         }
      }, continuation);
   }

   @Override
   public final Object deleteAll(Continuation<? super Unit> continuation) {
      // The second argument is true for writes; call() opens and closes the transaction itself
      // with beginTransaction and endTransaction.
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public final Object call() throws Exception {
            // Acquired before the transaction opens and released after it ends, in the finally
            // below.
            SupportSQLiteStatement statement = deleteAllStatement.acquire();
            TabItemDao.this.database.beginTransaction();
            try {
               statement.executeUpdateDelete();
               TabItemDao.this.database.setTransactionSuccessful();
               // The Kotlin caller expects Unit, so the shared Unit.INSTANCE is the result.
               return Unit.INSTANCE;
            } finally {
               // endTransaction() and the statement's return sit in finally, so both happen even when executing
               // the statement throws.
               TabItemDao.this.database.endTransaction();
               deleteAllStatement.release(statement);
            }
         }
      }, continuation);
   }

   @Override
   public final Object insert(SiteInfo siteInfo, Continuation<? super Long> continuation) {
      return CoroutinesRoom.execute(database, true, new Callable() {
         @Override
         public final Object call() throws Exception {
            database.beginTransaction();
            try {
               // The insert SQL uses OR ABORT, so a conflicting row throws here; setTransactionSuccessful() is then
               // skipped while endTransaction() still runs.
               long rowId = insertAdapter.insertAndReturnId(siteInfo);
               database.setTransactionSuccessful();
               // When siteInfo.id is 0, the adapter's nullif binds NULL and SQLite picks the id,
               // for example 8, which comes back as 8L.
               return Long.valueOf(rowId);
            } finally {
               database.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public final Object deleteById(long tabItemId, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new Callable() {
          @Override
          public final Object call() throws Exception {
              SupportSQLiteStatement statement = deleteByIdStatement.acquire();
              // Bound before the transaction begins.
              statement.bindLong(1, tabItemId);
              database.beginTransaction();
              try {
                  // A missing id deletes zero rows, which is not an error, so the transaction
                  // still commits.
                  statement.executeUpdateDelete();
                  database.setTransactionSuccessful();
                  return Unit.INSTANCE;
              } finally {
                  database.endTransaction();
                  deleteByIdStatement.release(statement);
              }
          };
      }, continuation);
   }

   @Override
   public final Object update(SiteInfo siteInfo, Continuation<? super Integer> continuation) {
      return CoroutinesRoom.execute(database, true, new Callable() {
          @Override
          public final Object call() throws Exception {
              database.beginTransaction();

              Integer rowCount;

              try {
                  // handle returns the number of rows updated, which is 0 when no row has
                  // siteInfo.id.
                  rowCount = updateAdapter.handle(siteInfo);
                  database.setTransactionSuccessful();
              } finally {
                  // An exception from handle, such as an OR ABORT conflict, skips
                  // setTransactionSuccessful, so endTransaction rolls the update back.
                  database.endTransaction();
              }
              return rowCount;
          }
      }, continuation);
   }

   @Override
   public final Object resetCurrentTab(Continuation continuation) {
      // ResetCurrentCallable does the work, and its row count becomes the result.
      return CoroutinesRoom.execute(database, true, new ResetCurrentCallable(this), continuation);
   }
}
