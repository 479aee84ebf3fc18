/*
 * Shared Room statement that sets blobPath on one FileItem; parameter 1 is the new path and
 * parameter 2 is the fileItemId.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateBlobPathStatement extends SharedSQLiteStatement {
    public UpdateBlobPathStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return
            "UPDATE FileItem SET blobPath = ? WHERE fileItemId = ?";
    }
}
