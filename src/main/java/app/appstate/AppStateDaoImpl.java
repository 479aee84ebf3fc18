/*
 * Implements the AppStateDao calls on a Room database for the AppStateItem table, running each
 * through CoroutinesRoom so callers suspend instead of blocking. Writes either replace a whole
 * entity through the update adapter, matched by its id, or change one column across the table
 * through a shared prepared statement, each inside its own transaction. Reads map the first row of
 * SELECT * into an AppStateItem, or null when the table is empty. get does this once, while
 * observeAppState re-runs the same mapping each time Room reports the AppStateItem table changed.
 */
package app.appstate;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class AppStateDaoImpl implements AppStateDao {
    /**
     * Database that every query and transaction runs on; the adapters and shared statements are
     * built against this same instance in the constructor.
     */
    public final RoomDatabase database;

    /**
     * Writes a full AppStateItem row matched by appStateItemId; used by updateAppStateItem.
     */
    public final AppStateUpdateAdapter _updateAdapterOfAppStateItem;

    /**
     * Shared statement that adds to downloadSucceedTimes; each call borrows it with acquire and
     * hands it back with release, so one compiled statement can serve repeated calls.
     */
    public final DownloadSucceedUpdateQuery __preparedStmtOfDownloadSucceed;

    /**
     * Shared statement that overwrites the rated column; borrowed and returned by setRated.
     */
    public final RatedUpdateQuery __preparedStmtOfRated;

    /**
     * Shared statement that overwrites clickHintModalState; borrowed and returned by
     * setClickHintModalState.
     */
    public final ClickHintUpdateQuery __preparedStmtOfClickHint;

    /**
     * Shared statement borrowed and returned by setStartUpTimes, bound with a single value.
     */
    public final StartUpTimesUpdateQuery __preparedStmtOfStartUpTimes;

    /**
     * Builds each adapter and statement once per DAO so later calls reuse them instead of
     * recompiling SQL; all of them share the passed database.
     */
    public AppStateDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        new AppStateInsertAdapter(__db);
        this._updateAdapterOfAppStateItem =
                new AppStateUpdateAdapter(__db);
        new VpnFreeUpdateQuery(__db);
        this.__preparedStmtOfDownloadSucceed = new DownloadSucceedUpdateQuery(__db);
        this.__preparedStmtOfRated = new RatedUpdateQuery(__db);
        this.__preparedStmtOfClickHint = new ClickHintUpdateQuery(__db);
        this.__preparedStmtOfStartUpTimes = new StartUpTimesUpdateQuery(__db);
    }

    /**
     * Rewrites every column of the row whose appStateItemId equals the item's id and resumes with
     * the count of rows changed, so 0 means no stored row had that id and nothing was written.
     */
    @Override
    public final Object updateAppStateItem(final app.appstate.AppStateItem appStateItem,
                                           final Continuation<? super Integer> $completion) {
        // The true flag marks the block as transactional so Room dispatches it for a transaction;
        // the result reaches the suspended caller through the continuation.
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                database.beginTransaction();
                try {
                    // handle binds all sixteen placeholders of the update adapter and runs it; an
                    // exception here skips setTransactionSuccessful, so the finally block rolls
                    // the transaction back.
                    final int _total = _updateAdapterOfAppStateItem.handle(appStateItem);
                    // Must come after the write and before endTransaction; without it
                    // endTransaction discards the change.
                    database.setTransactionSuccessful();
                    return _total;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Adds n to downloadSucceedTimes in every row, with the addition done inside the UPDATE so the
     * current value is never read first; a stored 3 with n = 2 becomes 5, and a negative n lowers
     * the count.
     */
    @Override
    public final Object incDownloadSucceedTimes(final int n,
                                           final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is bound before the transaction starts; its only placeholder is
                // index 1, the amount to add.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDownloadSucceed.acquire();
                _stmt.bindLong(1, n);
                database.beginTransaction();
                try {
                    // The changed row count is ignored; on an empty table the update simply
                    // changes nothing.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Released after endTransaction inside finally so the shared statement goes
                    // back for reuse even when the update throws; skipping this would leave it
                    // marked as in use.
                    __preparedStmtOfDownloadSucceed.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Writes the given rated value into every AppStateItem row, keeping the same acquire, bind,
     * transaction, release order as incDownloadSucceedTimes.
     */
    @Override
    public final Object setRated(final int rated, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfRated.acquire();
                _stmt.bindLong(1, rated);
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    __preparedStmtOfRated.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Writes clickHintModalState into every row; the value is stored as given, with no range check
     * on this side.
     */
    @Override
    public final Object setClickHintModalState(final int clickHintModalState,
                                               final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfClickHint.acquire();
                _stmt.bindLong(1, clickHintModalState);
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    __preparedStmtOfClickHint.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Overwrites startUpTimes in every row.
     */
    @Override
    public final Object setStartUpTimes(final int times, final Continuation<? super Unit> $completion) {
        // Runs the shared start-up statement with times bound to its only placeholder, inside a
        // transaction that commits only when executeUpdateDelete returns normally.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfStartUpTimes.acquire();
                _stmt.bindLong(1, times);
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    __preparedStmtOfStartUpTimes.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Reads the table once and resumes with an AppStateItem built from its first row, or null when
     * the table is empty; any further rows are ignored.
     */
    @Override
    public final Object get(final Continuation<? super app.appstate.AppStateItem> $completion) {
        final String _sql = "SELECT * FROM AppStateItem";
        // Zero bound arguments, since the query has no placeholders; the pooled query object is
        // released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Handed to CoroutinesRoom so that cancelling the calling coroutine can cancel the running
        // query.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The false flag means this read does not open a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<app.appstate.AppStateItem>() {
            @Override
            public app.appstate.AppStateItem call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, _cancellationSignal);
                try {
                    // Each column index is looked up by name once per query, so the mapping below
                    // does not depend on the column order of SELECT *; a missing column throws
                    // instead of yielding a bad index.
                    final int _cursorIndexOfAppStateItemId =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "appStateItemId");
                    final int _cursorIndexOfStartUpTimes =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "startUpTimes");
                    final int _cursorIndexOfLatestStartupTime =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "latestStartupTime");
                    final int _cursorIndexOfShowHelp =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "isShowHelp");
                    final int _cursorIndexOfPlayTimes =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "playTimes");
                    final int _cursorIndexOfImageViewTimes =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "imageViewTimes");
                    final int _cursorIndexOfMainScreenADShowTs =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "mainScreenADShowTs");
                    final int _cursorIndexOfDownloadScreenADShowTs =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "downloadScreenADShowTs");
                    final int _cursorIndexOfCreateDownloadTimes =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "createDownloadTimes");
                    final int _cursorIndexOfLastClipData =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "lastClipData");
                    final int _cursorIndexOfPrivateFolderPwd =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "privateFolderPwd");
                    final int _cursorIndexOfVpnFreeMs =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "vpnFreeMs");
                    final int _cursorIndexOfDownloadSucceedTimes =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSucceedTimes");
                    final int _cursorIndexOfRated = CursorUtil.getColumnIndexOrThrow(_cursor, "rated");
                    final int _cursorIndexOfClickHintModalState =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "clickHintModalState");
                    final app.appstate.AppStateItem _result;
                    // moveToFirst returns false on an empty result, which leads to the null result
                    // below.
                    if (_cursor.moveToFirst()) {
                        final long _tmpAppStateItemId;
                        _tmpAppStateItemId = _cursor.getLong(_cursorIndexOfAppStateItemId);
                        final long _tmpStartUpTimes;
                        _tmpStartUpTimes = _cursor.getLong(_cursorIndexOfStartUpTimes);
                        final long _tmpLatestStartupTime;
                        _tmpLatestStartupTime = _cursor.getLong(_cursorIndexOfLatestStartupTime);
                        final boolean _tmpShowHelp;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfShowHelp);
                        // isShowHelp is stored as an integer and any nonzero value reads as true,
                        // so 1 maps to true and 0 to false, matching the 1 or 0 the adapters
                        // write.
                        _tmpShowHelp = _tmp != 0;
                        final long _tmpPlayTimes;
                        _tmpPlayTimes = _cursor.getLong(_cursorIndexOfPlayTimes);
                        final long _tmpImageViewTimes;
                        _tmpImageViewTimes = _cursor.getLong(_cursorIndexOfImageViewTimes);
                        final Long _tmpMainScreenADShowTs;
                        // mainScreenADShowTs is the only nullable numeric column, so it is
                        // null-checked and boxed into a Long; the other numeric columns are read
                        // directly with getLong.
                        if (_cursor.isNull(_cursorIndexOfMainScreenADShowTs)) {
                            _tmpMainScreenADShowTs = null;
                        } else {
                            _tmpMainScreenADShowTs = _cursor.getLong(_cursorIndexOfMainScreenADShowTs);
                        }
                        final long _tmpDownloadScreenADShowTs;
                        _tmpDownloadScreenADShowTs = _cursor.getLong(_cursorIndexOfDownloadScreenADShowTs);
                        final long _tmpCreateDownloadTimes;
                        _tmpCreateDownloadTimes = _cursor.getLong(_cursorIndexOfCreateDownloadTimes);
                        final String _tmpLastClipData;
                        // The two text columns keep SQL NULL as Java null instead of reading it
                        // with getString.
                        if (_cursor.isNull(_cursorIndexOfLastClipData)) {
                            _tmpLastClipData = null;
                        } else {
                            _tmpLastClipData = _cursor.getString(_cursorIndexOfLastClipData);
                        }
                        final String _tmpPrivateFolderPwd;
                        if (_cursor.isNull(_cursorIndexOfPrivateFolderPwd)) {
                            _tmpPrivateFolderPwd = null;
                        } else {
                            _tmpPrivateFolderPwd = _cursor.getString(_cursorIndexOfPrivateFolderPwd);
                        }
                        final long _tmpVpnFreeMs;
                        _tmpVpnFreeMs = _cursor.getLong(_cursorIndexOfVpnFreeMs);
                        final long _tmpDownloadSucceedTimes;
                        _tmpDownloadSucceedTimes = _cursor.getLong(_cursorIndexOfDownloadSucceedTimes);
                        final int _tmpRated;
                        _tmpRated = _cursor.getInt(_cursorIndexOfRated);
                        final int _tmpClickHintModalState;
                        _tmpClickHintModalState = _cursor.getInt(_cursorIndexOfClickHintModalState);
                        // Arguments are positional and must follow the AppStateItem constructor's
                        // parameter order; swapping two of the same type would still compile but
                        // mix up the fields.
                        _result = new app.appstate.AppStateItem(_tmpAppStateItemId, _tmpStartUpTimes, _tmpLatestStartupTime, _tmpShowHelp, _tmpPlayTimes, _tmpImageViewTimes, _tmpMainScreenADShowTs, _tmpDownloadScreenADShowTs, _tmpCreateDownloadTimes, _tmpLastClipData, _tmpPrivateFolderPwd, _tmpVpnFreeMs, _tmpDownloadSucceedTimes, _tmpRated, _tmpClickHintModalState);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the pooled query here frees both whether
                    // mapping succeeded or threw, since this query object serves this single read
                    // only.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns a Flow that applies the same first-row mapping as get and emits again after each
     * write Room reports on the AppStateItem table; it emits null while the table is empty.
     */
    @Override
    public final Flow<app.appstate.AppStateItem> observeAppState() {
        final String _sql = "SELECT * FROM AppStateItem";
        // Acquired once for the Flow's whole life, because the callable below re-runs this same
        // query on every emission.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table name array is what Room watches for invalidation; the false flag means each
        // query runs outside a transaction.
        return CoroutinesRoom.createFlow(database, false, new String[]{"AppStateItem"}, new Callable<app.appstate.AppStateItem>() {
            @Override
            public app.appstate.AppStateItem call() throws Exception {
                // No cancellation signal is passed here, unlike in get.
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                try {
                    final int _cursorIndexOfAppStateItemId =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "appStateItemId");
                    final int _cursorIndexOfStartUpTimes =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "startUpTimes");
                    final int _cursorIndexOfLatestStartupTime =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "latestStartupTime");
                    final int _cursorIndexOfShowHelp =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "isShowHelp");
                    final int _cursorIndexOfPlayTimes =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "playTimes");
                    final int _cursorIndexOfImageViewTimes =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "imageViewTimes");
                    final int _cursorIndexOfMainScreenADShowTs =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "mainScreenADShowTs");
                    final int _cursorIndexOfDownloadScreenADShowTs =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "downloadScreenADShowTs");
                    final int _cursorIndexOfCreateDownloadTimes =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "createDownloadTimes");
                    final int _cursorIndexOfLastClipData =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "lastClipData");
                    final int _cursorIndexOfPrivateFolderPwd =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "privateFolderPwd");
                    final int _cursorIndexOfVpnFreeMs =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "vpnFreeMs");
                    final int _cursorIndexOfDownloadSucceedTimes =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSucceedTimes");
                    final int _cursorIndexOfRated = CursorUtil.getColumnIndexOrThrow(_cursor, "rated");
                    final int _cursorIndexOfClickHintModalState =
                            CursorUtil.getColumnIndexOrThrow(_cursor, "clickHintModalState");
                    final app.appstate.AppStateItem _result;
                    // Same mapping as in get: first row only, null on an empty table.
                    if (_cursor.moveToFirst()) {
                        final long _tmpAppStateItemId;
                        _tmpAppStateItemId = _cursor.getLong(_cursorIndexOfAppStateItemId);
                        final long _tmpStartUpTimes;
                        _tmpStartUpTimes = _cursor.getLong(_cursorIndexOfStartUpTimes);
                        final long _tmpLatestStartupTime;
                        _tmpLatestStartupTime = _cursor.getLong(_cursorIndexOfLatestStartupTime);
                        final boolean _tmpShowHelp;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfShowHelp);
                        _tmpShowHelp = _tmp != 0;
                        final long _tmpPlayTimes;
                        _tmpPlayTimes = _cursor.getLong(_cursorIndexOfPlayTimes);
                        final long _tmpImageViewTimes;
                        _tmpImageViewTimes = _cursor.getLong(_cursorIndexOfImageViewTimes);
                        final Long _tmpMainScreenADShowTs;
                        if (_cursor.isNull(_cursorIndexOfMainScreenADShowTs)) {
                            _tmpMainScreenADShowTs = null;
                        } else {
                            _tmpMainScreenADShowTs = _cursor.getLong(_cursorIndexOfMainScreenADShowTs);
                        }
                        final long _tmpDownloadScreenADShowTs;
                        _tmpDownloadScreenADShowTs = _cursor.getLong(_cursorIndexOfDownloadScreenADShowTs);
                        final long _tmpCreateDownloadTimes;
                        _tmpCreateDownloadTimes = _cursor.getLong(_cursorIndexOfCreateDownloadTimes);
                        final String _tmpLastClipData;
                        if (_cursor.isNull(_cursorIndexOfLastClipData)) {
                            _tmpLastClipData = null;
                        } else {
                            _tmpLastClipData = _cursor.getString(_cursorIndexOfLastClipData);
                        }
                        final String _tmpPrivateFolderPwd;
                        if (_cursor.isNull(_cursorIndexOfPrivateFolderPwd)) {
                            _tmpPrivateFolderPwd = null;
                        } else {
                            _tmpPrivateFolderPwd = _cursor.getString(_cursorIndexOfPrivateFolderPwd);
                        }
                        final long _tmpVpnFreeMs;
                        _tmpVpnFreeMs = _cursor.getLong(_cursorIndexOfVpnFreeMs);
                        final long _tmpDownloadSucceedTimes;
                        _tmpDownloadSucceedTimes = _cursor.getLong(_cursorIndexOfDownloadSucceedTimes);
                        final int _tmpRated;
                        _tmpRated = _cursor.getInt(_cursorIndexOfRated);
                        final int _tmpClickHintModalState;
                        _tmpClickHintModalState = _cursor.getInt(_cursorIndexOfClickHintModalState);
                        _result = new app.appstate.AppStateItem(_tmpAppStateItemId, _tmpStartUpTimes, _tmpLatestStartupTime, _tmpShowHelp, _tmpPlayTimes, _tmpImageViewTimes, _tmpMainScreenADShowTs, _tmpDownloadScreenADShowTs, _tmpCreateDownloadTimes, _tmpLastClipData, _tmpPrivateFolderPwd, _tmpVpnFreeMs, _tmpDownloadSucceedTimes, _tmpRated, _tmpClickHintModalState);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per emission; the query object must survive for
                    // the next re-run, so it is not released here.
                    _cursor.close();
                }
            }

            @Override
            public final void finalize() {
                // The pooled query is released only when this Callable is finalized by the garbage
                // collector, which happens after nothing references it any more.
                _statement.release();
            }
        });
    }

}
