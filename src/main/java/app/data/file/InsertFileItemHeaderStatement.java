/*
 * Room insertion adapter that writes one FileItemHeader row for each Header, linking it to a
 * FileItem by fileItemId and storing a name and value pair.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.file.FileItem.Header;

public final class InsertFileItemHeaderStatement
    extends EntityInsertionAdapter<Header> {

    public InsertFileItemHeaderStatement(@NonNull RoomDatabase database) { super(database); }

    @Override
    @NonNull
    public String createQuery() {
        // Unlike the FileItem and job inserts, fileItemId has no nullif here, so 0 is stored as 0.
        // OR ABORT makes a constraint conflict fail this insert.
        return
            "INSERT OR ABORT INTO `FileItemHeader` (`fileItemId`,`name`,`value`) VALUES (?,?,?)";
    }

    @Override
    public void bind(
        @NonNull SupportSQLiteStatement statement,
        @NonNull Header value) {

        statement.bindLong(1, value.fileItemId);
        {
            // A null name or value is bound as SQL NULL, so bindString only ever receives non-null
            // text.
            String value2 = value.name;
            if (value2 == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, value2);
            }
        }
        {
            String value2 = value.value;
            if (value2 == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, value2);
            }
        }
    }
}
