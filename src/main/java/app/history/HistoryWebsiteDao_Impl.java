package app.history;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import nl.f_2;

import p4.d0_2;
import p4.g_2;
import p4.h0_2;
import p4.k_2;
import p4.y_2;

import s4.a_2;
import s4.b_2;

import sk.c_2;

public final class HistoryWebsiteDao_Impl implements HistoryWebsiteDao {
	@NonNull
	public final y_2 database;
	@NonNull
	public final InsertionAdapter insertionAdapter;
	@NonNull
	public final UpdateAdapter updateAdapter;
	@NonNull
	public final DeleteOldestStatement deleteOldestStatement;

	public HistoryWebsiteDao_Impl(@NonNull y_2 database) {
		this.database = database;
		this.insertionAdapter = new InsertionAdapter(database);
		this.updateAdapter = new UpdateAdapter(database);
		this.deleteOldestStatement = new DeleteOldestStatement(database);
	}

	@Override
	@NonNull
	public final f_2<List<HistoryWebsiteItem>> getAll() {
		d0_2 query = d0_2.a("SELECT * FROM HistoryWebsiteItem order by createTs desc", 0);
		// The table name ties the result to HistoryWebsiteItem. The callable may run more than
		// once, so the query is not released inside call.
		return g_2.a(this.database, new String[]{"HistoryWebsiteItem"}, new Callable() {
			public Object call() throws Exception {
				Cursor cursor = b_2.b(HistoryWebsiteDao_Impl.this.database, query, false);

				List result;
				try {
					int _cursorIndexOfHistoryWebsiteItemId = a_2.b(cursor, "historyWebsiteItemId");
					int _cursorIndexOfUrl = a_2.b(cursor, "url");
					int _cursorIndexOfCreateTs = a_2.b(cursor, "createTs");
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
					// Closing in finally frees the cursor even when reading a row throws.
					cursor.close();
				}

				return result;
			}

			// The query is released here rather than after each call because later runs still need
			// it.
			public void finalize() {
				query.release();
			}
		});
	}

	@Override
	@Nullable
	public final Object findByUrl(@Nullable String url, @NonNull c_2<? super HistoryWebsiteItem> continuation) {
		d0_2 _statement = d0_2.a("SELECT * FROM HistoryWebsiteItem where url = ?", 1);

		// Binding NULL makes the condition url = NULL, which SQL never treats as true, so a null
		// url finds no row.
		if (url == null) {
			_statement.c0(1);
		} else {
			_statement.S(1, url);
		}

		CancellationSignal _cancellationSignal = new CancellationSignal();
		return g_2.c(this.database, false, _cancellationSignal, new Callable() {
			public Object call() throws Exception {
				Cursor cursor = b_2.b(HistoryWebsiteDao_Impl.this.database, _statement, false);

				Object result;
				try {
					int _cursorIndexOfHistoryWebsiteItemId = a_2.b(cursor, "historyWebsiteItemId");
					int _cursorIndexOfUrl = a_2.b(cursor, "url");
					int _cursorIndexOfCreateTs = a_2.b(cursor, "createTs");
					result = null;
					// Only the first row is read. There is no ORDER BY, so when several rows share
					// a url, which one comes first is not fixed.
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
					// This statement serves a single run, so it is released right after the
					// cursor.
					_statement.release();
				}

				return result;
			}

		}, continuation);
	}

	@Override
	@Nullable
	public final Object count2(@NonNull c_2<? super Integer> continuation) {
		d0_2 _statement = d0_2.a("SELECT count(*) FROM HistoryWebsiteItem", 0);
		CancellationSignal _cancellationSignal = new CancellationSignal();
		return g_2.c(this.database, false, _cancellationSignal, new Callable() {
			public Object call() throws Exception {
				Cursor cursor = b_2.b(HistoryWebsiteDao_Impl.this.database, _statement, false);

				Object result;
				try {
					// count(*) itself returns one row. The null branch covers only an empty cursor
					// or a NULL value.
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
	public final Object insertReturningId2(HistoryWebsiteItem item, @NonNull c_2<? super Long> continuation) {
		return g_2.b(this.database, new Callable() {
			@Nullable
			public Object call() throws Exception {
				HistoryWebsiteDao_Impl.this.database.c();

				Object result;
				try {
					long id = HistoryWebsiteDao_Impl.this.insertionAdapter.h(item);
					// Reached only when the insert did not throw. The o() call in finally runs
					// either way.
					HistoryWebsiteDao_Impl.this.database.t();
					result = id;
				} finally {
					HistoryWebsiteDao_Impl.this.database.o();
				}

				return result;
			}

		}, continuation);
	}

	@Override
	@Nullable
	public final Object insert2(@NonNull HistoryWebsiteItem item, @NonNull c_2<? super Unit> continuation) {
		return g_2.b(this.database, new Callable() {
			@Nullable
			public Object call() throws Exception {
				HistoryWebsiteDao_Impl.this.database.c();

				Object result;
				try {
					// This runs the UPDATE statement, so an item whose id matches no row changes
					// nothing and inserts nothing.
					HistoryWebsiteDao_Impl.this.updateAdapter.e(item);
					HistoryWebsiteDao_Impl.this.database.t();
					result = Unit.a;
				} finally {
					HistoryWebsiteDao_Impl.this.database.o();
				}

				return result;
			}

		}, continuation);
	}

	@Override
	@Nullable
	public final Object deleteOldest2(@NonNull c_2<? super Unit> continuation) {
		return g_2.b(this.database, new Callable() {
			@Nullable
			public Object call() throws Exception {
				// The statement is taken before the transaction and always handed back in the
				// finally block.
				u4.f_2 _stmt = HistoryWebsiteDao_Impl.this.deleteOldestStatement.a();
				HistoryWebsiteDao_Impl.this.database.c();

				Unit result;
				try {
					_stmt.E();
					HistoryWebsiteDao_Impl.this.database.t();
					result = Unit.a;
				} finally {
					HistoryWebsiteDao_Impl.this.database.o();
					HistoryWebsiteDao_Impl.this.deleteOldestStatement.c(_stmt);
				}

				return result;
			}

		}, continuation);
	}

	public static final class UpdateAdapter extends k_2 {
		public UpdateAdapter(@NonNull y_2 database) {
			super(database, 0);
		}

		@NonNull
		public String b() {
			return "UPDATE OR ABORT `HistoryWebsiteItem` SET `historyWebsiteItemId` = ?,`url` = ?,`createTs` = ? WHERE `historyWebsiteItemId` = ?";
		}

		public void d(u4.f_2 stmt, Object value) {
			HistoryWebsiteItem entity = (HistoryWebsiteItem) value;
			stmt.X(1, entity.historyWebsiteItemId);

			if (entity.url == null) {
				stmt.c0(2);
			} else {
				stmt.S(2, entity.url);
			}

			stmt.X(3, entity.createTs);
			// The id is bound twice: position 1 sets it and position 4 selects the row, so an
			// update keeps the item's own id.
			stmt.X(4, entity.historyWebsiteItemId);
		}
	}

	public static final class DeleteOldestStatement extends h0_2 {
		public DeleteOldestStatement(y_2 database) {
			super(database);
		}

		@NonNull
		public String b() {
			// Removes one row with the smallest createTs. Ties remove any one of them, and an
			// empty table deletes nothing.
			return "DELETE FROM HistoryWebsiteItem WHERE historyWebsiteItemId in (SELECT historyWebsiteItemId FROM HistoryWebsiteItem ORDER BY createTs ASC LIMIT 1) ";
		}
	}

	public static final class InsertionAdapter extends k_2 {

		public InsertionAdapter(y_2 database) {
			super(database, 1);
		}

		@NonNull
		public String b() {
			// nullif turns id 0 into NULL so the table generates the id. OR ABORT makes a
			// conflicting insert fail with an error.
			return "INSERT OR ABORT INTO `HistoryWebsiteItem` (`historyWebsiteItemId`,`url`,`createTs`) VALUES (nullif(?, 0),?,?)";
		}

		public void d(u4.f_2 statement, Object value) {
			HistoryWebsiteItem historyWebsiteItem = (HistoryWebsiteItem) value;
			statement.X(1, historyWebsiteItem.historyWebsiteItemId);

			if (historyWebsiteItem.url == null) {
				statement.c0(2);
			} else {
				statement.S(2, historyWebsiteItem.url);
			}

			statement.X(3, historyWebsiteItem.createTs);
		}
	}
}
