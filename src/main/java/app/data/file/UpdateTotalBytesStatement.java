/*
 * Shared Room statement that sets totalBytes of one FileItem and leaves mimeType unchanged;
 * parameter 1 is the size and parameter 2 is the fileItemId.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateTotalBytesStatement extends SharedSQLiteStatement {
    public UpdateTotalBytesStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return
            "UPDATE FileItem SET totalBytes = ? WHERE fileItemId = ?";
    }
}
