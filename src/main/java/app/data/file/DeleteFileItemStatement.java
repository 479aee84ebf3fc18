/*
 * Deletes one FileItem row by its primary key when Room deletes by entity.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteFileItemStatement
    extends EntityDeletionOrUpdateAdapter<FileItem> {

    public DeleteFileItemStatement(@NonNull RoomDatabase database) { super(database); }

    @Override
    @NonNull
    public String createQuery() {
        return
            "DELETE FROM `FileItem` WHERE `fileItemId` = ?";
    }

    @Override
    public void bind(
        @NonNull SupportSQLiteStatement statement,
        @NonNull FileItem value) {

        // Only the id is bound, and every other field of the entity is ignored, so an outdated
        // object still deletes the row with that fileItemId.
        statement.bindLong(1, value.fileItemId);
    }
}
