/*
 * Shared Room statement that sets status, retryTimes and error of one FileItem in a single SQL
 * update; they bind at 1 to 3, with fileItemId at 4.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateStatusRetryErrorStatement extends SharedSQLiteStatement {
    public UpdateStatusRetryErrorStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return
            "UPDATE FileItem SET status = ?, retryTimes = ?, error = ? WHERE fileItemId = ?";
    }
}
