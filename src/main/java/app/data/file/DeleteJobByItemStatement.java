/*
 * Shared Room statement that deletes every FileDownloadJob row whose fileItemId matches the single
 * bound parameter, so one call can remove several jobs.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteJobByItemStatement extends SharedSQLiteStatement {
    public DeleteJobByItemStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return
            "DELETE FROM FileDownloadJob WHERE fileItemId = ?";
    }
}
