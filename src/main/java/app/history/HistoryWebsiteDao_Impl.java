/*
 * Implements the history DAO on a Room database, mapping the historyWebsiteItemId, url and
 * createTs columns of each HistoryWebsiteItem row to the entity constructor and back. Reads build
 * a RoomSQLiteQuery on each call. Writes go through three helpers created once in the constructor:
 * an insertion adapter, an update adapter and a shared delete statement, all tied to the same
 * database. Suspending methods hand a Callable and the caller's Continuation to
 * CoroutinesRoom.execute, so the caller suspends until the SQL finishes. getAll instead returns a
 * Flow that re-runs its query whenever the HistoryWebsiteItem table is reported changed.
 */
package app.history;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class HistoryWebsiteDao_Impl implements HistoryWebsiteDao {
	@NonNull
	public final RoomDatabase database;
	@NonNull
	public final InsertionAdapter insertionAdapter;
	@NonNull
	public final UpdateAdapter updateAdapter;
	@NonNull
	public final DeleteOldestStatement deleteOldestStatement;

	public HistoryWebsiteDao_Impl(@NonNull RoomDatabase database) {
		this.database = database;
		// The write helpers are built once here and reused by every later insert, update and
		// deleteOldest call.
		this.insertionAdapter = new InsertionAdapter(database);
		this.updateAdapter = new UpdateAdapter(database);
		this.deleteOldestStatement = new DeleteOldestStatement(database);
	}

	@Override
	@NonNull
	public final Flow<List<HistoryWebsiteItem>> getAll() {
		// Newest first, because a larger createTs sorts earlier; the 0 means the query has no
		// placeholders to bind.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM HistoryWebsiteItem order by createTs desc", 0);
		// false means the query is not wrapped in a transaction; the table-name array tells Room
		// which table's changes re-run call() and emit a fresh list.
		return CoroutinesRoom.createFlow(this.database, false, new String[]{"HistoryWebsiteItem"}, new Callable() {
			public Object call() throws Exception {
				Cursor cursor = DBUtil.query(HistoryWebsiteDao_Impl.this.database, query, false);

				List result;
				try {
					// Indexes are looked up by name once per run, and a missing column throws
					// instead of reading the wrong position.
					int _cursorIndexOfHistoryWebsiteItemId = CursorUtil.getColumnIndexOrThrow(cursor, "historyWebsiteItemId");
					int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
					int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(cursor, "createTs");
					// Sized from the row count, so an empty table emits an empty list, not null.
					result = new ArrayList(cursor.getCount());

					while (cursor.moveToNext()) {
						long _tmpHistoryWebsiteItemId = cursor.getLong(_cursorIndexOfHistoryWebsiteItemId);
						String _tmpUrl;
						if (cursor.isNull(_cursorIndexOfUrl)) {
							_tmpUrl = null;
						} else {
							_tmpUrl = cursor.getString(_cursorIndexOfUrl);
						}

						long _tmpCreateTs = cursor.getLong(_cursorIndexOfCreateTs);
						HistoryWebsiteItem item = new HistoryWebsiteItem(_tmpHistoryWebsiteItemId, _tmpUrl, _tmpCreateTs);
						result.add(item);
					}
				} finally {
					// Closing in finally frees the cursor even when mapping a row throws.
					cursor.close();
				}

				return result;
			}

			// The same query object is reused on every emission, so it is released only when this
			// callable is finalized, not after each run.
			public void finalize() {
				query.release();
			}
		});
	}

	@Override
	@Nullable
	public final Object findByUrl(@Nullable String url, @NonNull Continuation<? super HistoryWebsiteItem> continuation) {
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HistoryWebsiteItem where url = ?", 1);

		// A null url binds SQL NULL, and url = NULL is never true in SQL, so such a lookup finds
		// no row and resolves to null.
		if (url == null) {
			_statement.bindNull(1);
		} else {
			_statement.bindString(1, url);
		}

		// The signal lets Room cancel the running query when the calling coroutine is cancelled.
		CancellationSignal _cancellationSignal = new CancellationSignal();
		return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable() {
			public Object call() throws Exception {
				Cursor cursor = DBUtil.query(HistoryWebsiteDao_Impl.this.database, _statement, false, _cancellationSignal);

				Object result;
				try {
					int _cursorIndexOfHistoryWebsiteItemId = CursorUtil.getColumnIndexOrThrow(cursor, "historyWebsiteItemId");
					int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
					int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(cursor, "createTs");
					// Stays null when no row matches; when several rows match, only the first one
					// read is mapped.
					result = null;
					if (cursor.moveToFirst()) {
						long _tmpHistoryWebsiteItemId = cursor.getLong(_cursorIndexOfHistoryWebsiteItemId);

						String _tmpUrl = null;
						if (!cursor.isNull(_cursorIndexOfUrl)) {
							_tmpUrl = cursor.getString(_cursorIndexOfUrl);
						}

						long _tmpCreateTs = cursor.getLong(_cursorIndexOfCreateTs);
						result = new HistoryWebsiteItem(_tmpHistoryWebsiteItemId, _tmpUrl, _tmpCreateTs);
					}
				} finally {
					cursor.close();
					// This query runs only once, so unlike getAll it is released right after
					// reading.
					_statement.release();
				}

				return result;
			}

		}, continuation);
	}

	@Override
	@Nullable
	public final Object count(@NonNull Continuation<? super Integer> continuation) {
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM HistoryWebsiteItem", 0);
		CancellationSignal _cancellationSignal = new CancellationSignal();
		return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable() {
			public Object call() throws Exception {
				Cursor cursor = DBUtil.query(HistoryWebsiteDao_Impl.this.database, _statement, false, _cancellationSignal);

				Object result;
				try {
					// count(*) without GROUP BY returns exactly one row, so this normally yields
					// the row count, e.g. 3 for three history entries.
					result = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : null;
				} finally {
					cursor.close();
					_statement.release();
				}

				return result;
			}

		}, continuation);
	}

	@Override
	@Nullable
	public final Object insertReturningId(HistoryWebsiteItem item, @NonNull Continuation<? super Long> continuation) {
		// true runs the callable in Room's transaction context, and the explicit begin and end
		// below wrap the insert itself.
		return CoroutinesRoom.execute(this.database, true, new Callable() {
			@Nullable
			public Object call() throws Exception {
				HistoryWebsiteDao_Impl.this.database.beginTransaction();

				Object result;
				try {
					// Returns the new row id; under INSERT OR ABORT a constraint clash throws
					// here, and endTransaction then rolls back because success was never marked.
					long id = HistoryWebsiteDao_Impl.this.insertionAdapter.insertAndReturnId(item);
					// Reached only when the insert did not throw. The endTransaction() call in finally runs
					// either way.
					HistoryWebsiteDao_Impl.this.database.setTransactionSuccessful();
					// Boxed to Long for the Continuation.
					result = id;
				} finally {
					HistoryWebsiteDao_Impl.this.database.endTransaction();
				}

				return result;
			}

		}, continuation);
	}

	@Override
	@Nullable
	public final Object update(@NonNull HistoryWebsiteItem item, @NonNull Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.database, true, new Callable() {
			@Nullable
			public Object call() throws Exception {
				HistoryWebsiteDao_Impl.this.database.beginTransaction();

				Object result;
				try {
					// Matches by historyWebsiteItemId; if no row has that id nothing changes and
					// no error is raised, because the affected-row count returned by handle is
					// ignored.
					HistoryWebsiteDao_Impl.this.updateAdapter.handle(item);
					HistoryWebsiteDao_Impl.this.database.setTransactionSuccessful();
					result = Unit.INSTANCE;
				} finally {
					HistoryWebsiteDao_Impl.this.database.endTransaction();
				}

				return result;
			}

		}, continuation);
	}

	@Override
	@Nullable
	public final Object deleteOldest(@NonNull Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.database, true, new Callable() {
			@Nullable
			public Object call() throws Exception {
				// The shared statement is taken before the transaction and handed back in finally
				// after endTransaction, so the next deleteOldest call can reuse it.
				SupportSQLiteStatement _stmt = HistoryWebsiteDao_Impl.this.deleteOldestStatement.acquire();
				HistoryWebsiteDao_Impl.this.database.beginTransaction();

				Unit result;
				try {
					// Deletes at most one row; on an empty table the subquery yields no id and
					// nothing is deleted.
					_stmt.executeUpdateDelete();
					HistoryWebsiteDao_Impl.this.database.setTransactionSuccessful();
					result = Unit.INSTANCE;
				} finally {
					HistoryWebsiteDao_Impl.this.database.endTransaction();
					HistoryWebsiteDao_Impl.this.deleteOldestStatement.release(_stmt);
				}

				return result;
			}

		}, continuation);
	}

	/**
	 * Binds an entity to a single UPDATE statement that the base class reuses across calls.
	 */
	public static final class UpdateAdapter extends EntityDeletionOrUpdateAdapter {
		public UpdateAdapter(@NonNull RoomDatabase database) {
			super(database);
		}

		@NonNull
		public String createQuery() {
			// The id is bound both as the new value and as the WHERE key (positions 1 and 4), so
			// the key itself never changes.
			return "UPDATE OR ABORT `HistoryWebsiteItem` SET `historyWebsiteItemId` = ?,`url` = ?,`createTs` = ? WHERE `historyWebsiteItemId` = ?";
		}

		public void bind(SupportSQLiteStatement stmt, Object value) {
			HistoryWebsiteItem entity = (HistoryWebsiteItem) value;
			stmt.bindLong(1, entity.historyWebsiteItemId);

			if (entity.url == null) {
				stmt.bindNull(2);
			} else {
				stmt.bindString(2, entity.url);
			}

			stmt.bindLong(3, entity.createTs);
			stmt.bindLong(4, entity.historyWebsiteItemId);
		}
	}

	/**
	 * Wraps one DELETE that the base class hands out through acquire and takes back through
	 * release.
	 */
	public static final class DeleteOldestStatement extends SharedSQLiteStatement {
		public DeleteOldestStatement(RoomDatabase database) {
			super(database);
		}

		@NonNull
		public String createQuery() {
			// The subquery picks the id with the smallest createTs; when several rows share that
			// value, LIMIT 1 keeps one of them, chosen by SQLite.
			return "DELETE FROM HistoryWebsiteItem WHERE historyWebsiteItemId in (SELECT historyWebsiteItemId FROM HistoryWebsiteItem ORDER BY createTs ASC LIMIT 1) ";
		}
	}

	/**
	 * Binds an entity to the INSERT used by insertReturningId.
	 */
	public static final class InsertionAdapter extends EntityInsertionAdapter {

		public InsertionAdapter(RoomDatabase database) {
			super(database);
		}

		@NonNull
		public String createQuery() {
			// nullif(?, 0) turns an id of 0 into NULL, so an item built with id 0 is inserted with
			// a NULL key for SQLite to fill; a nonzero id is stored as given, and a clash with an
			// existing row aborts.
			return "INSERT OR ABORT INTO `HistoryWebsiteItem` (`historyWebsiteItemId`,`url`,`createTs`) VALUES (nullif(?, 0),?,?)";
		}

		public void bind(SupportSQLiteStatement statement, Object value) {
			HistoryWebsiteItem historyWebsiteItem = (HistoryWebsiteItem) value;
			// Bind positions 1 to 3 follow the column order in the INSERT.
			statement.bindLong(1, historyWebsiteItem.historyWebsiteItemId);

			if (historyWebsiteItem.url == null) {
				statement.bindNull(2);
			} else {
				statement.bindString(2, historyWebsiteItem.url);
			}

			statement.bindLong(3, historyWebsiteItem.createTs);
		}
	}
}
