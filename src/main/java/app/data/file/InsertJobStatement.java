/*
 * Room insertion adapter that writes one DownloadJob as a FileDownloadJob row, holding its owning
 * fileItemId, uri, path, status, byte positions and retry count.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertJobStatement
    extends EntityInsertionAdapter<DownloadJob> {

    public InsertJobStatement(@NonNull RoomDatabase database) { super(database); }

    @Override
    @NonNull
    public String createQuery() {
        // nullif turns a jobId of 0 into NULL, so SQLite assigns the key when jobId is an integer
        // primary key. OR ABORT fails the insert on a constraint conflict.
        return
            "INSERT OR ABORT INTO `FileDownloadJob` (`jobId`,`fileItemId`,`uri`,`path`,`status`,`startBytes`,`endBytes`,`currentBytes`,`retryTimes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(
        @NonNull SupportSQLiteStatement statement,
        @NonNull DownloadJob value) {

        statement.bindLong(1, value.jobId);
        statement.bindLong(2, value.fileItemId);
        {
            String value2 = value.uri;
            if (value2 == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, value2);
            }
        }
        {
            String value2 = value.path;
            if (value2 == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, value2);
            }
        }
        statement.bindLong(5, value.status);
        statement.bindLong(6, value.startBytes);
        {
            // endBytes is the only nullable number, a boxed Long bound as NULL when absent;
            // startBytes, currentBytes and retryTimes always bind a value.
            Long value2 = value.endBytes;
            if (value2 == null) {
                statement.bindNull(7);
            } else {
                statement.bindLong(7, value2);
            }
        }
        statement.bindLong(8, value.currentBytes);
        statement.bindLong(9, value.retryTimes);
    }
}
