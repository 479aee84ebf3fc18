/*
 * Shared Room statement that rewrites folder, path and blobPath of one FileItem together; they
 * bind in that order at 1 to 3, with fileItemId at 4.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLocationStatement extends SharedSQLiteStatement {
    public UpdateLocationStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return
            "UPDATE FileItem SET folder = ?, path = ?, blobPath = ? WHERE fileItemId = ?";
    }
}
