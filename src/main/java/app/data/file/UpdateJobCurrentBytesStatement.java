/*
 * Shared Room statement that writes currentBytes of one FileDownloadJob, keyed by jobId rather
 * than fileItemId; parameter 1 is the count and parameter 2 is the jobId.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateJobCurrentBytesStatement
    extends SharedSQLiteStatement {

    public UpdateJobCurrentBytesStatement(
        @NonNull RoomDatabase database) {

        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return
            "UPDATE FileDownloadJob SET currentBytes = ? WHERE jobId = ?";
    }
}
