/*
 * Implements the purchase DAO on Room. getAll returns a Flow that reruns its SELECT whenever the
 * PurchaseItem table changes, and count reads once. insertAll, updateAcknowledged and deleteAll go
 * through CoroutinesRoom.execute. The writer objects built in the constructor each hold one SQL
 * text; the shared statements are acquired per call and released in finally so later calls can
 * take them again. Rows map to PurchaseItem by column name, and booleans travel as 0/1 integers in
 * both directions.
 */
package app.billing.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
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
 * PurchaseDao over the PurchaseItem table. Every write runs in its own transaction inside a
 * coroutine.
 */
public final class PurchaseDaoImpl implements PurchaseDao {
	/**
	 * The database every query and transaction here runs against; the three writers below are
	 * built on it as well.
	 */
	@NonNull
	public final RoomDatabase database;
	@NonNull
	public final InsertionAdapter insertionAdapter;
	@NonNull
	public final AcknowledgedStatement acknowledgedStatement;
	@NonNull
	public final DeleteAllStatement deleteAllStatement;

	/**
	 * Each writer is created once here, so every call on this DAO shares the same writer objects.
	 */
	public PurchaseDaoImpl(@NonNull RoomDatabase database) {
		this.database = database;
		this.insertionAdapter = new InsertionAdapter(database);
		this.acknowledgedStatement = new AcknowledgedStatement(database);
		this.deleteAllStatement = new DeleteAllStatement(database);
	}

	@Override
	@NonNull
	public final Flow<List<PurchaseItem>> getAll() {
		// Acquired once per Flow rather than per emission, with zero bind arguments.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PurchaseItem", 0);
		// false runs the read outside a transaction; the table list tells Room which invalidations
		// rerun the callable, so any insert, update or delete on PurchaseItem makes the flow emit
		// a fresh full list.
		return CoroutinesRoom.createFlow(this.database, false, new String[]{"PurchaseItem"}, new Callable<List<PurchaseItem>>() {
			public List<PurchaseItem> call() throws Exception {
				Cursor cursor = DBUtil.query(PurchaseDaoImpl.this.database, query, false);
				try {
					// Columns are looked up by name, so the SELECT * column order is not relied on.
					int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
					int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
					int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseState");
					int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
					int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
					int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
					int _cursorIndexOfIsAcknowledged = CursorUtil.getColumnIndexOrThrow(cursor, "isAcknowledged");
					int _cursorIndexOfIsAutoRenewing = CursorUtil.getColumnIndexOrThrow(cursor, "isAutoRenewing");
					int _cursorIndexOfSkus = CursorUtil.getColumnIndexOrThrow(cursor, "skus");
					// Presized from the row count; an empty table yields an empty list, not null.
					List<PurchaseItem> result = new ArrayList<>(cursor.getCount());
					while (cursor.moveToNext()) {
						result.add(new PurchaseItem(
								cursor.getString(_cursorIndexOfOrderId),
								cursor.getString(_cursorIndexOfPackageName),
								cursor.getInt(_cursorIndexOfPurchaseState),
								cursor.getLong(_cursorIndexOfPurchaseTime),
								cursor.getString(_cursorIndexOfPurchaseToken),
								cursor.getString(_cursorIndexOfSignature),
								// Booleans are stored as integers; any nonzero value reads as true.
								cursor.getInt(_cursorIndexOfIsAcknowledged) != 0,
								cursor.getInt(_cursorIndexOfIsAutoRenewing) != 0,
								cursor.getString(_cursorIndexOfSkus)));
					}
					return result;
				} finally {
					// Closed even when a column lookup throws, for example on a missing column.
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
	public final Object insertAll(@NonNull List<PurchaseItem> items, @NonNull Continuation<? super Unit> continuation) {
		// true asks Room to run the callable as a write on its transaction executor.
		return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
			public Unit call() throws Exception {
				// All rows go in one transaction, so a failure stores none of them.
				PurchaseDaoImpl.this.database.beginTransaction();
				try {
					// Each item is bound through InsertionAdapter.bind; a row with an existing
					// orderId replaces the stored one through INSERT OR REPLACE.
					PurchaseDaoImpl.this.insertionAdapter.insert(items);
					// Without this mark, endTransaction in finally rolls the whole batch back.
					PurchaseDaoImpl.this.database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					PurchaseDaoImpl.this.database.endTransaction();
				}
			}
		}, continuation);
	}

	@Override
	@Nullable
	public final Object updateAcknowledged(@NonNull String orderId, boolean acknowledged, @NonNull Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
			public Unit call() throws Exception {
				// Bind indexes follow the ? order in AcknowledgedStatement: 1 is the flag, 2 the
				// orderId.
				SupportSQLiteStatement _stmt = PurchaseDaoImpl.this.acknowledgedStatement.acquire();
				// Written as 1 or 0, which getAll reads back with != 0.
				_stmt.bindLong(1, acknowledged ? 1 : 0);
				_stmt.bindString(2, orderId);
				PurchaseDaoImpl.this.database.beginTransaction();
				try {
					// An orderId that matches no row updates nothing and raises no error.
					_stmt.executeUpdateDelete();
					PurchaseDaoImpl.this.database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					PurchaseDaoImpl.this.database.endTransaction();
					// Released after the transaction ends, whether or not the update threw, so the
					// next call can take the statement again.
					PurchaseDaoImpl.this.acknowledgedStatement.release(_stmt);
				}
			}
		}, continuation);
	}

	@Override
	@Nullable
	public final Object count(@NonNull Continuation<? super Integer> continuation) {
		// Unlike the query in getAll, this one runs once and is released in finally.
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM PurchaseItem", 0);
		CancellationSignal _cancellationSignal = new CancellationSignal();
		return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<Integer>() {
			public Integer call() throws Exception {
				Cursor cursor = DBUtil.query(PurchaseDaoImpl.this.database, _statement, false);
				try {
					// COUNT(*) yields one row, so getInt(0) is the row count; 0 is the fallback if
					// the cursor had no row.
					return cursor.moveToFirst() ? cursor.getInt(0) : 0;
				} finally {
					cursor.close();
					_statement.release();
				}
			}
		}, continuation);
	}

	@Override
	@Nullable
	public final Object deleteAll(@NonNull Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
			public Unit call() throws Exception {
				// The same acquire, transaction, release order as updateAcknowledged, with nothing
				// to bind.
				SupportSQLiteStatement _stmt = PurchaseDaoImpl.this.deleteAllStatement.acquire();
				PurchaseDaoImpl.this.database.beginTransaction();
				try {
					// Removes every row; on an empty table this changes nothing, and the flow from
					// getAll then emits an empty list.
					_stmt.executeUpdateDelete();
					PurchaseDaoImpl.this.database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					PurchaseDaoImpl.this.database.endTransaction();
					PurchaseDaoImpl.this.deleteAllStatement.release(_stmt);
				}
			}
		}, continuation);
	}

	/**
	 * Turns a PurchaseItem into one INSERT OR REPLACE row; orderId is the primary key, so a
	 * repeated orderId overwrites the whole stored row.
	 */
	public static final class InsertionAdapter extends EntityInsertionAdapter {
		public InsertionAdapter(@NonNull RoomDatabase database) {
			super(database);
		}

		@NonNull
		public String createQuery() {
			return "INSERT OR REPLACE INTO `PurchaseItem` (`orderId`,`packageName`,`purchaseState`,`purchaseTime`,`purchaseToken`,`signature`,`isAcknowledged`,`isAutoRenewing`,`skus`) VALUES (?,?,?,?,?,?,?,?,?)";
		}

		/**
		 * value is cast to PurchaseItem; bind indexes 1 to 9 follow the column list in
		 * createQuery, and every string field of PurchaseItem is non-null, so each binds with
		 * bindString.
		 */
		public void bind(@NonNull SupportSQLiteStatement statement, Object value) {
			PurchaseItem entity = (PurchaseItem) value;
			statement.bindString(1, entity.orderId);
			statement.bindString(2, entity.packageName);
			statement.bindLong(3, entity.purchaseState);
			statement.bindLong(4, entity.purchaseTime);
			statement.bindString(5, entity.purchaseToken);
			statement.bindString(6, entity.signature);
			// Booleans go in as 1 or 0, the form getAll decodes.
			statement.bindLong(7, entity.isAcknowledged ? 1 : 0);
			statement.bindLong(8, entity.isAutoRenewing ? 1 : 0);
			statement.bindString(9, entity.skus);
		}
	}

	/**
	 * Holds the UPDATE that updateAcknowledged binds and runs.
	 */
	public static final class AcknowledgedStatement extends SharedSQLiteStatement {
		public AcknowledgedStatement(@NonNull RoomDatabase database) {
			super(database);
		}

		@NonNull
		public String createQuery() {
			return "UPDATE PurchaseItem SET isAcknowledged = ? WHERE orderId = ?";
		}
	}

	/**
	 * Holds the DELETE with no WHERE clause that deleteAll runs.
	 */
	public static final class DeleteAllStatement extends SharedSQLiteStatement {
		public DeleteAllStatement(@NonNull RoomDatabase database) {
			super(database);
		}

		@NonNull
		public String createQuery() {
			return "DELETE FROM PurchaseItem";
		}
	}
}
