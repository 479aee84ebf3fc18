/*
 * Shared Room statement that sets the duration column of the FileItem row matching fileItemId;
 * parameter 1 is the duration and parameter 2 is the id.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateDurationStatement extends SharedSQLiteStatement {
    public UpdateDurationStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return
            "UPDATE FileItem SET duration = ? WHERE fileItemId = ?";
    }
}
