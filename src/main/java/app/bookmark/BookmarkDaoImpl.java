/*
 * Implements the bookmark DAO on Room. observeAll streams the whole table sorted for display,
 * count and findByUrl read once, and insert, update and delete write through
 * CoroutinesRoom.execute. Reads map cursor rows through the shared readItem helper; writes use an
 * insertion adapter, an update adapter and a shared delete statement built once in the
 * constructor. Nullable title and icon are bound with bindNull and read back after isNull checks,
 * so null survives a round trip.
 */
package app.bookmark;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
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
 * BookmarkDao over the BookmarkItem table. Every write runs in its own transaction inside a
 * coroutine.
 */
public final class BookmarkDaoImpl implements BookmarkDao {
	/**
	 * The database every query, flow and transaction here runs against; the writers below are
	 * built on it too.
	 */
	@NonNull
	public final RoomDatabase database;
	@NonNull
	public final InsertionAdapter insertionAdapter;
	@NonNull
	public final UpdateAdapter updateAdapter;
	@NonNull
	public final DeleteByIdStatement deleteByIdStatement;

	/**
	 * Each writer is created once, so all calls on this DAO share them.
	 */
	public BookmarkDaoImpl(@NonNull RoomDatabase database) {
		this.database = database;
		this.insertionAdapter = new InsertionAdapter(database);
		this.updateAdapter = new UpdateAdapter(database);
		this.deleteByIdStatement = new DeleteByIdStatement(database);
	}

	@Override
	@Nullable
	public final Object count(@NonNull Continuation<? super Long> continuation) {
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM BookmarkItem", 0);
		CancellationSignal _cancellationSignal = new CancellationSignal();
		return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<Long>() {
			public Long call() throws Exception {
				// The cancellation signal also reaches the query here, so cancelling the coroutine
				// can stop the read.
				Cursor cursor = DBUtil.query(BookmarkDaoImpl.this.database, _statement, false, _cancellationSignal);
				try {
					// COUNT(*) always gives one row, so 0 comes back for an empty table.
					return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
				} finally {
					cursor.close();
					_statement.release();
				}
			}
		}, continuation);
	}

	@Override
	@Nullable
	public final Object findByUrl(@NonNull String url, @NonNull Continuation<? super BookmarkItem> continuation) {
		// The url is bound as an argument, not pasted into the SQL, so any characters in it are
		// matched literally.
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from bookmarkitem where url = ?", 1);
		_statement.bindString(1, url);
		CancellationSignal _cancellationSignal = new CancellationSignal();
		return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<BookmarkItem>() {
			public BookmarkItem call() throws Exception {
				Cursor cursor = DBUtil.query(BookmarkDaoImpl.this.database, _statement, false, _cancellationSignal);
				try {
					// Stays null when no bookmark has this url, and that null is what the caller
					// receives.
					BookmarkItem result = null;
					// Only the first row is read.
					if (cursor.moveToFirst()) {
						result = readItem(cursor);
					}
					return result;
				} finally {
					cursor.close();
					_statement.release();
				}
			}
		}, continuation);
	}

	@Override
	@NonNull
	public final Flow<List<BookmarkItem>> observeAll() {
		// Rows without a title come first, because `title is null` is 1 for them and sorts
		// descending; titled rows then follow by title ascending. Example: titles (null, "b", "a")
		// come out as null, "a", "b".
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from bookmarkitem order by `title` is null desc, `title` asc", 0);
		// Reruns the query and emits a new list on every change to BookmarkItem.
		return CoroutinesRoom.createFlow(this.database, false, new String[]{"BookmarkItem"}, new Callable<List<BookmarkItem>>() {
			public List<BookmarkItem> call() throws Exception {
				Cursor cursor = DBUtil.query(BookmarkDaoImpl.this.database, query, false);
				try {
					List<BookmarkItem> result = new ArrayList<>(cursor.getCount());
					while (cursor.moveToNext()) {
						result.add(readItem(cursor));
					}
					// An empty table gives an empty list.
					return result;
				} finally {
					cursor.close();
				}
			}

			// The flow may rerun the query at any time, so it is released only here.
			public void finalize() {
				query.release();
			}
		});
	}

	@Override
	@Nullable
	public final Object update(@NonNull BookmarkItem item, @NonNull Continuation<? super Unit> continuation) {
		// true asks Room to run the callable as a write on its transaction executor.
		return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
			public Unit call() throws Exception {
				BookmarkDaoImpl.this.database.beginTransaction();
				try {
					// An item whose id matches no row changes nothing.
					BookmarkDaoImpl.this.updateAdapter.handle(item);
					BookmarkDaoImpl.this.database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					BookmarkDaoImpl.this.database.endTransaction();
				}
			}
		}, continuation);
	}

	@Override
	@Nullable
	public final Object insert(@NonNull BookmarkItem item, @NonNull Continuation<? super Long> continuation) {
		return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
			public Long call() throws Exception {
				BookmarkDaoImpl.this.database.beginTransaction();
				try {
					// Returns the row id of the new bookmark; with bookmarkItemId 0 the database
					// generates it, see createQuery below.
					long id = BookmarkDaoImpl.this.insertionAdapter.insertAndReturnId(item);
					// Without this mark, endTransaction rolls the insert back and the exception,
					// if any, reaches the caller.
					BookmarkDaoImpl.this.database.setTransactionSuccessful();
					return id;
				} finally {
					BookmarkDaoImpl.this.database.endTransaction();
				}
			}
		}, continuation);
	}

	@Override
	@Nullable
	public final Object delete(long bookmarkId, @NonNull Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
			public Unit call() throws Exception {
				// The statement is taken before the transaction and always handed back in finally.
				SupportSQLiteStatement _stmt = BookmarkDaoImpl.this.deleteByIdStatement.acquire();
				// Fills the single ? of DeleteByIdStatement; an id with no row deletes nothing.
				_stmt.bindLong(1, bookmarkId);
				BookmarkDaoImpl.this.database.beginTransaction();
				try {
					_stmt.executeUpdateDelete();
					BookmarkDaoImpl.this.database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					BookmarkDaoImpl.this.database.endTransaction();
					// Handed back even if the delete threw, so the shared statement can be taken
					// again.
					BookmarkDaoImpl.this.deleteByIdStatement.release(_stmt);
				}
			}
		}, continuation);
	}

	// Columns are looked up by name, so the SELECT * column order is not relied on.
	static BookmarkItem readItem(Cursor cursor) {
		// Indices are looked up on each call, since readItem receives only the cursor; a missing
		// column throws.
		int _cursorIndexOfBookmarkItemId = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarkItemId");
		int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
		int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
		int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
		long _tmpId = cursor.getLong(_cursorIndexOfBookmarkItemId);
		// title and icon may be null in the table; id and url are read without a null check.
		String _tmpTitle = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
		String _tmpUrl = cursor.getString(_cursorIndexOfUrl);
		String _tmpIcon = cursor.isNull(_cursorIndexOfIcon) ? null : cursor.getString(_cursorIndexOfIcon);
		return new BookmarkItem(_tmpId, _tmpTitle, _tmpUrl, _tmpIcon);
	}

	/**
	 * INSERT OR ABORT: a row that breaks a constraint, such as an explicit id that already exists,
	 * fails the statement, and insert's transaction is then rolled back.
	 */
	public static final class InsertionAdapter extends EntityInsertionAdapter {
		public InsertionAdapter(@NonNull RoomDatabase database) {
			super(database);
		}

		@NonNull
		public String createQuery() {
			// nullif turns id 0 into NULL so the table generates the id.
			return "INSERT OR ABORT INTO `BookmarkItem` (`bookmarkItemId`,`title`,`url`,`icon`) VALUES (nullif(?, 0),?,?,?)";
		}

		public void bind(@NonNull SupportSQLiteStatement statement, Object value) {
			BookmarkItem entity = (BookmarkItem) value;
			// A value of 0 becomes NULL through nullif and the database assigns the id; any other
			// value is stored as given.
			statement.bindLong(1, entity.bookmarkItemId);
			if (entity.title == null) {
				statement.bindNull(2);
			} else {
				statement.bindString(2, entity.title);
			}
			statement.bindString(3, entity.url);
			if (entity.icon == null) {
				statement.bindNull(4);
			} else {
				statement.bindString(4, entity.icon);
			}
		}
	}

	/**
	 * Writes every column of an existing bookmark, found by its id.
	 */
	public static final class UpdateAdapter extends EntityDeletionOrUpdateAdapter {
		public UpdateAdapter(@NonNull RoomDatabase database) {
			super(database);
		}

		@NonNull
		public String createQuery() {
			// OR ABORT: a constraint failure stops the statement and the transaction in update is
			// rolled back.
			return "UPDATE OR ABORT `BookmarkItem` SET `bookmarkItemId` = ?,`title` = ?,`url` = ?,`icon` = ? WHERE `bookmarkItemId` = ?";
		}

		public void bind(@NonNull SupportSQLiteStatement statement, Object value) {
			BookmarkItem entity = (BookmarkItem) value;
			statement.bindLong(1, entity.bookmarkItemId);
			if (entity.title == null) {
				statement.bindNull(2);
			} else {
				statement.bindString(2, entity.title);
			}
			statement.bindString(3, entity.url);
			if (entity.icon == null) {
				statement.bindNull(4);
			} else {
				statement.bindString(4, entity.icon);
			}
			// The id is bound again as the WHERE key, so an update keeps the item's own id.
			statement.bindLong(5, entity.bookmarkItemId);
		}
	}

	/**
	 * Holds the DELETE by id that delete binds and runs.
	 */
	public static final class DeleteByIdStatement extends SharedSQLiteStatement {
		public DeleteByIdStatement(@NonNull RoomDatabase database) {
			super(database);
		}

		@NonNull
		public String createQuery() {
			return "delete from bookmarkitem where bookmarkItemId = ?";
		}
	}
}
