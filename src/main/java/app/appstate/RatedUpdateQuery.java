/*
 * Shared prepared UPDATE that writes one bound value into the rated column of every AppStateItem
 * row, having no WHERE clause.
 */
package app.appstate;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class RatedUpdateQuery extends SharedSQLiteStatement {
    public RatedUpdateQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String query = "UPDATE AppStateItem SET rated = ?";
        return query;
    }
}
