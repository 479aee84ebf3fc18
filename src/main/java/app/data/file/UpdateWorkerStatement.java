/*
 * Shared Room statement that stores a workerId on one FileItem and sets its status to the fixed
 * value 192 in the same update, so only workerId and fileItemId are bound.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateWorkerStatement extends SharedSQLiteStatement {
    public UpdateWorkerStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return
            "UPDATE FileItem SET workerId = ?, status = 192 WHERE fileItemId = ?";
    }
}
