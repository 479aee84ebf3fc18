/*
 * Shared Room statement that sets both mimeType and totalBytes of one FileItem in a single update;
 * mimeType binds at 1, totalBytes at 2 and fileItemId at 3.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateMimeTypeAndSizeStatement extends SharedSQLiteStatement {
    public UpdateMimeTypeAndSizeStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return
            "UPDATE FileItem SET mimeType = ?, totalBytes = ? WHERE fileItemId = ?";
    }
}
