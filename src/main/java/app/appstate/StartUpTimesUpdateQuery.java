/*
 * Sets startUpTimes on every AppStateItem row to one value; Room builds the statement from
 * createQuery and reuses it between calls.
 */
package app.appstate;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class StartUpTimesUpdateQuery extends SharedSQLiteStatement {
    public StartUpTimesUpdateQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // With no WHERE clause, all rows change; the caller binds the single placeholder at index
        // 1 before executing.
        final String query = "UPDATE AppStateItem SET startUpTimes = ?";
        return query;
    }
}
