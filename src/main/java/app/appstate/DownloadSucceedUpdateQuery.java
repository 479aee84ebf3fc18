/*
 * Shared prepared UPDATE that adds the bound amount to downloadSucceedTimes in every AppStateItem
 * row, computing the sum inside SQLite.
 */
package app.appstate;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DownloadSucceedUpdateQuery extends SharedSQLiteStatement {
    public DownloadSucceedUpdateQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String query = "UPDATE AppStateItem SET downloadSucceedTimes = downloadSucceedTimes + ?";
        return query;
    }
}
