/*
 * Shared Room statement that sets retryTimes on the FileDownloadJob row matching jobId; parameter
 * 1 is the new count and parameter 2 is the jobId.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateJobRetryTimesStatement extends SharedSQLiteStatement {
    public UpdateJobRetryTimesStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return
            "UPDATE FileDownloadJob SET retryTimes = ? WHERE jobId = ?";
    }
}
