/*
 * Shared Room statement that writes the currentBytes column of one FileItem row, separate from the
 * job counter; parameter 1 is the count and parameter 2 is the fileItemId.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateItemCurrentBytesStatement extends SharedSQLiteStatement {
    public UpdateItemCurrentBytesStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return
                "UPDATE FileItem SET currentBytes = ? WHERE fileItemId = ?";
    }
}
